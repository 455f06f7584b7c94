/*
 * Reserves two pixels on each selected edge and paints there a groove of two one-pixel lines, the
 * shadow line always above or left of the highlight line. Colours come from the look and feel on
 * each paint, with gray standing in for any it lacks.
 */
package ui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * An etched separator line (shadow over highlight) on the chosen edges of a component: a sum of
 * LEFT, RIGHT, BOTTOM and TOP.
 */
public class EdgeBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 4;
	public static final int TOP = 8;

	private final int edges;

	public EdgeBorder(int edges) {
		this.edges = edges;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Two pixels per selected edge, one for each painted line; edges = LEFT | BOTTOM (5) gives
		// top 0, left 2, bottom 2, right 0.
		insets.top = (edges & TOP) != 0 ? 2 : 0;
		insets.left = (edges & LEFT) != 0 ? 2 : 0;
		insets.bottom = (edges & BOTTOM) != 0 ? 2 : 0;
		insets.right = (edges & RIGHT) != 0 ? 2 : 0;
		return insets;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Either lookup may return null, which line turns into gray.
		Color shadow = UIManager.getColor("controlShadow");
		Color highlight = UIManager.getColor("controlLtHighlight");
		Color old = g.getColor();
		if ((edges & TOP) != 0) {
			line(g, shadow, x, y, x + width - 1, y);
			line(g, highlight, x, y + 1, x + width - 1, y + 1);
		}
		if ((edges & BOTTOM) != 0) {
			// Shadow is the inner line here but the outer one on top, so both edges keep shadow
			// above highlight.
			line(g, shadow, x, y + height - 2, x + width - 1, y + height - 2);
			line(g, highlight, x, y + height - 1, x + width - 1, y + height - 1);
		}
		if ((edges & LEFT) != 0) {
			line(g, shadow, x, y, x, y + height - 1);
			line(g, highlight, x + 1, y, x + 1, y + height - 1);
		}
		if ((edges & RIGHT) != 0) {
			line(g, shadow, x + width - 2, y, x + width - 2, y + height - 1);
			line(g, highlight, x + width - 1, y, x + width - 1, y + height - 1);
		}
		// The Graphics is shared with the component's painting, so its colour is put back.
		g.setColor(old);
	}

	private static void line(Graphics g, Color color, int x1, int y1, int x2, int y2) {
		g.setColor(color != null ? color : Color.GRAY);
		g.drawLine(x1, y1, x2, y2);
	}
}
