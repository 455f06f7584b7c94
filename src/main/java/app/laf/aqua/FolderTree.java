package app.laf.aqua;

import java.awt.Graphics;
import java.awt.Graphics2D;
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
}
