package app.ui.theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * An edge border of bands one pixel wide: on each side with a non-zero inset, the outermost line
 * takes the first colour, the next lines the second, third and fourth, and a wider band keeps the
 * fourth colour inwards.
 */
public class TwoToneBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private final Color[] colors;
	private final Insets insets;

	public TwoToneBorder(Color outer, Color outerInner, Color innerOuter, Color inner, Insets insets) {
		this.colors = new Color[] { outer, outerInner, innerOuter, inner };
		this.insets = (Insets) insets.clone();
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color old = g.getColor();
		for (int i = 0; i < insets.top; i++) {
			g.setColor(colorAt(i));
			g.drawLine(x, y + i, x + width - 1, y + i);
		}
		for (int i = 0; i < insets.bottom; i++) {
			g.setColor(colorAt(i));
			g.drawLine(x, y + height - 1 - i, x + width - 1, y + height - 1 - i);
		}
		for (int i = 0; i < insets.left; i++) {
			g.setColor(colorAt(i));
			g.drawLine(x + i, y, x + i, y + height - 1);
		}
		for (int i = 0; i < insets.right; i++) {
			g.setColor(colorAt(i));
			g.drawLine(x + width - 1 - i, y, x + width - 1 - i, y + height - 1);
		}
		g.setColor(old);
	}

	private Color colorAt(int line) {
		return colors[Math.min(line, colors.length - 1)];
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return (Insets) insets.clone();
	}

	@Override
	public Insets getBorderInsets(Component c, Insets i) {
		i.set(insets.top, insets.left, insets.bottom, insets.right);
		return i;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
