package app.laf.aqua;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Painting helpers of the Aqua controls: antialiasing on a Graphics and the macOS graphite appearance.
 */
final class FolderTree {

	private static Boolean graphite;

	private FolderTree() {
	}

	/** Turns antialiasing of shapes on or off for the given Graphics. */
	static void setAntialiasing(Graphics g, boolean on) {
		if (g instanceof Graphics2D)
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/** True on macOS when the user's colour variant is graphite (AppleAquaColorVariant 6); read once. */
	static synchronized boolean isGraphiteAppearance() {
		if (graphite == null) {
			graphite = Boolean.FALSE;
			if (System.getProperty("os.name", "").startsWith("Mac")) {
				try {
					Process p = new ProcessBuilder("defaults", "read", "-g", "AppleAquaColorVariant").start();
					try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
						graphite = "6".equals(String.valueOf(r.readLine()).trim());
					}
				} catch (Exception e) {
					// no setting: the default blue appearance
				}
			}
		}
		return graphite;
	}

	/** Highlight rings of a selected tab, outermost colour first: the blue and the graphite appearance. */
	static final Color[] defaultHighlight = { new Color(64, 128, 220), new Color(110, 160, 235), new Color(170, 200, 245) };

	static final Color[] alternateHighlight = { new Color(110, 118, 130), new Color(145, 152, 162), new Color(190, 195, 202) };

	/** Whether the alternate (graphite) colours apply. */
	static boolean isAlternateTheme() {
		return isGraphiteAppearance();
	}

	/** Lines of the ring colours along the top of area, one per colour, going down. */
	static void paintHorizontalHighlight(Graphics2D g, Rectangle area, Color[] ring) {
		Color prev = g.getColor();
		for (int i = 0; i < ring.length && i < area.height; i++) {
			g.setColor(ring[i]);
			g.drawLine(area.x, area.y + i, area.x + area.width - 1, area.y + i);
		}
		g.setColor(prev);
	}

	/** Lines of the ring colours along the left of area, one per colour, going right. */
	static void paintVerticalHighlight(Graphics2D g, Rectangle area, Color[] ring) {
		Color prev = g.getColor();
		for (int i = 0; i < ring.length && i < area.width; i++) {
			g.setColor(ring[i]);
			g.drawLine(area.x + i, area.y, area.x + i, area.y + area.height - 1);
		}
		g.setColor(prev);
	}
}
