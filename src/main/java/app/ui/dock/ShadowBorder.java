/*
 * Paints a Swing border whose look depends on how wide each inset is. A side is painted only when
 * its inset reaches THRESHOLD, and narrower sides are still reserved as blank space. On each
 * painted side it draws a dark outline, four one-pixel lines next to the content, and a black fade
 * filling the rest of the inset through paintFade. On the top and left sides, the fade darkens
 * toward the content with factor 40. On the bottom and right sides, two highlight lines and two
 * shadow lines come first, then a stronger fade (factor 100) that is darkest beside the content
 * and lightens outward.
 */
package app.ui.dock;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

import ui.menu.ColorUtils;

public class ShadowBorder implements Border, UIResource {
	
	/**
	 * A side is painted only when its inset is at least this wide, which leaves room for the
	 * outline, the four lines and some fade rows.
	 */
	public static final int THRESHOLD = 10;

	protected Color outerHighlight;

	protected Color innerHighlight;

	protected Color outerShadow;

	protected Color innerShadow;

	/**
	 * Returned as-is by getBorderInsets, and also chooses which sides paintBorder draws.
	 */
	protected Insets insets;

	public ShadowBorder(Color outerHighlight, Color innerHighlight, Color outerShadow, Color innerShadow, Insets insets) {
		this.outerHighlight = outerHighlight;
		this.innerHighlight = innerHighlight;
		this.outerShadow = outerShadow;
		this.innerShadow = innerShadow;
		this.insets = insets;
	}

	public Insets getBorderInsets(Component c) {
		return insets;
	}

	public boolean isBorderOpaque() {
		// Not opaque, since the fade uses translucent black and parts of a narrow inset stay
		// unpainted.
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// With top = 20, the outline starts at y + 19, the lines fill y + 15 to y + 18, and the
		// fade covers y + 1 to y + 14, darkest at y + 14.
		if (insets.top >= THRESHOLD) {
			g.setColor(ColorUtils.outline());
			g.drawRect(x, y + insets.top - 1, width, height - insets.top + 1);
			g.setColor(outerHighlight);
			g.drawLine(x, y + insets.top - 5, x + width, y + insets.top - 5);
			g.setColor(innerHighlight);
			g.drawLine(x, y + insets.top - 4, x + width, y + insets.top - 4);
			g.setColor(outerHighlight);
			g.drawLine(x, y + insets.top - 3, x + width, y + insets.top - 3);
			g.drawLine(x, y + insets.top - 2, x + width, y + insets.top - 2);
			paintFade(g, new Rectangle(x, y, width, insets.top - 5), true, 40, false);
		}
		if (insets.left >= THRESHOLD) {
			g.setColor(ColorUtils.outline());
			g.drawRect(x + insets.left - 1, y, width - insets.left, height);
			g.setColor(outerHighlight);
			g.drawLine(x + insets.left - 5, y, x + insets.left - 5, y + height);
			g.setColor(innerHighlight);
			g.drawLine(x + insets.left - 4, y, x + insets.left - 4, y + height);
			g.setColor(outerHighlight);
			g.drawLine(x + insets.left - 3, y, x + insets.left - 3, y + height);
			g.drawLine(x + insets.left - 2, y, x + insets.left - 2, y + height);
			paintFade(g, new Rectangle(x, y, insets.left - 5, height), false, 40, false);
		}
		// With height 100 and bottom = 20, the lines fill y + 81 to y + 84, and the fade covers y
		// + 85 to y + 98, darkest at y + 85.
		if (insets.bottom >= THRESHOLD) {
			g.setColor(ColorUtils.outline());
			g.drawRect(x, y, width, height - insets.bottom);
			g.setColor(outerHighlight);
			g.drawLine(x, y + height - insets.bottom + 1, x + width, y + height - insets.bottom + 1);
			g.drawLine(x, y + height - insets.bottom + 2, x + width, y + height - insets.bottom + 2);
			g.setColor(outerShadow);
			g.drawLine(x, y + height - insets.bottom + 3, x + width, y + height - insets.bottom + 3);
			g.setColor(innerShadow);
			g.drawLine(x, y + height - insets.bottom + 4, x + width, y + height - insets.bottom + 4);
			paintFade(g, new Rectangle(x, y + height - insets.bottom + 4, width, insets.bottom - 5), true, 100, true);
		}
		if (insets.right >= THRESHOLD) {
			g.setColor(ColorUtils.outline());
			g.drawRect(x, y, width - insets.right, height);
			g.setColor(outerHighlight);
			g.drawLine(x + width - insets.right + 1, y, x + width - insets.right + 1, y + height);
			g.drawLine(x + width - insets.right + 2, y, x + width - insets.right + 2, y + height);
			g.setColor(outerShadow);
			g.drawLine(x + width - insets.right + 3, y, x + width - insets.right + 3, y + height);
			g.setColor(innerShadow);
			g.drawLine(x + width - insets.right + 4, y, x + width - insets.right + 4, y + height);
			paintFade(g, new Rectangle(x + width - insets.right + 4, y, insets.right - 5, height), false, 100, true);
		}
	}

	/**
	 * Computed once so that paintFade can take base-10 logarithms.
	 */
	private static double LOG_TEN = Math.log(10);

	/**
	 * Draws one black line per pixel, with alpha of (1 - log10(i)) * factor. For example, factor
	 * 100 gives i=1:100, i=2:69, i=5:30 and i=9:4. Each i lies between 1 and 9 here, so alpha
	 * stays within 0 to 255 as long as factor is no more than 255. If factor exceeds 255, Color
	 * throws. Past 10 pixels alpha is held at 0. When inverted is false, the fade runs
	 * from the far edge back toward the origin.
	 */
	public static void paintFade(Graphics g, Rectangle rect, boolean horizontal, int factor, boolean inverted) {
		if (horizontal) {
			// Starting at 1 avoids log(0), which is negative infinity and would give an invalid
			// alpha, so row 0 of the rectangle is never painted.
			for (int i = 1; i < rect.height; i++) { // horizontal
				// Past i = 10 the log term exceeds 1 and the product turns negative, and max
				// clamps it to fully transparent.
				int alpha = Math.max(0, (int) ((1 - Math.log(i) / LOG_TEN) * factor));
				g.setColor(new Color(0, 0, 0, alpha));
				if (inverted) {
					g.drawLine(rect.x, rect.y + i, rect.x + rect.width, rect.y + i);
				} else {
					g.drawLine(rect.x, rect.y + rect.height - i, rect.x + rect.width, rect.y + rect.height - i);
				}
			}
		} else { // vertical
			for (int i = 1; i < rect.width; i++) {
				int alpha = Math.max(0, (int) ((1 - Math.log(i) / LOG_TEN) * factor));
				g.setColor(new Color(0, 0, 0, alpha));
				if (inverted) {
					g.drawLine(rect.x + i, rect.y, rect.x + i, rect.y + rect.height);
				} else {
					g.drawLine(rect.x + rect.width - i, rect.y, rect.x + rect.width - i, rect.y + rect.height);
				}
			}
		}
	}

}
