/*
 * Paints a JLabel's text, and optionally its icon, turned 90 degrees. Layout runs in a swapped
 * coordinate space and the Graphics2D is then rotated to match. getPreferredSize swaps the base
 * label size. paint computes the swapped view rectangle, lays out the label there, rotates,
 * paints, and restores the transform. The layout rectangles are static and shared by every
 * instance, so painting relies on a single painting thread.
 */
package app.ui.dock;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A VERY simple UI delegate for <code>JLabel</code> to make text run
 * vertically.
 */
public class VerticalLabelUI extends BasicLabelUI {

	protected boolean vertical;

	private boolean rotated = true;

	/**
	 * Zeroed before each layout pass so that values from an earlier label do not carry over.
	 */
	private static Rectangle iconRect = new Rectangle();

	private static Rectangle textRect = new Rectangle();

	private static Rectangle viewRect = new Rectangle();

	private static Insets viewInsets = new Insets(0, 0, 0, 0);

	static {
		// Assigns the inherited static labelUI field a counterclockwise instance of this class.
		labelUI = new VerticalLabelUI(false);
	}

	public VerticalLabelUI(boolean clockwise) {
		super();
		// true rotates text to read top to bottom; false rotates it to read bottom to top.
		vertical = clockwise;
	}

	public Dimension getPreferredSize(JComponent c) {
		Dimension dim = super.getPreferredSize(c);
		// Swaps the base label size for the rotated layout, for example 80x16 becomes 16x80.
		return new Dimension(dim.height, dim.width);
	}

	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

		if ((icon == null) && (text == null)) {
			return;
		}

		FontMetrics fm = g.getFontMetrics();
		viewInsets = c.getInsets(viewInsets);

		viewRect.x = viewInsets.left;
		viewRect.y = viewInsets.top;
		// Width and height are swapped here so that layoutCL lays out the label as if it were
		// horizontal.
		viewRect.height = c.getWidth() - (viewInsets.left + viewInsets.right);
		viewRect.width = c.getHeight() - (viewInsets.top + viewInsets.bottom);

		iconRect.height = iconRect.width = iconRect.y = iconRect.x = 0;
		textRect.height = textRect.width = textRect.y = textRect.x = 0;

		String clippedText = layoutCL(label, fm, text, icon, viewRect, iconRect, textRect);

		Graphics2D g2d = (Graphics2D) g;
		AffineTransform tr = g2d.getTransform();
		// With rotation off, the icon is painted before the transform, at its laid-out position in
		// unrotated space.
		if (!getRotated() && icon != null) {
			icon.paintIcon(c, g, iconRect.x, iconRect.y);
		}

		if (vertical) {
			// A point (px, py) maps to (width - py, px), so the origin lands at the top-right
			// corner and text runs downward.
			g2d.rotate(Math.PI / 2);
			g2d.translate(0, -c.getWidth());
		} else {
			// A point (px, py) maps to (py, height - px), so the origin lands at the bottom-left
			// corner and text runs upward.
			g2d.rotate(-Math.PI / 2);
			g2d.translate(-c.getHeight(), 0);
		}
		if (getRotated() && icon != null) {
			icon.paintIcon(c, g, iconRect.x, iconRect.y);
		}

		if (text != null) {
			int textX = textRect.x;
			// Text is drawn from its baseline, so the ascent is added to the top of the text
			// rectangle.
			int textY = textRect.y + fm.getAscent();

			if (label.isEnabled()) {
				paintEnabledText(label, g, clippedText, textX, textY);
			} else {
				paintDisabledText(label, g, clippedText, textX, textY);
			}
		}

		// Revert back to old transform
		g2d.setTransform(tr);
	}

	/**
	 * Defaults to true, which paints the icon after the transform so it turns with the text.
	 */
	public boolean getRotated() {
		return rotated;
	}

	public void setRotated(boolean rotated) {
		this.rotated = rotated;
	}
}
