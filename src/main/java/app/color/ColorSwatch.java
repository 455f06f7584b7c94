/*
 * Paints a framed color sample for a ColorComboBox. When the owner shows its value, the width
 * follows the height times 1.618; otherwise it fills the component. setColor only stores the
 * color, so callers repaint.
 */
package app.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class ColorSwatch extends JComponent {


	private Color color;

	final ColorComboBox owner;

	public ColorSwatch(ColorComboBox owner) {
		this.owner = owner;
		setOpaque(false);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		color = c;
	}


	@Override
	public Dimension getPreferredSize() {
		// The preferred size derives from the current height, so it is zero before layout; a
		// height of 20 gives a width of 32.
		int swatchHeight = getHeight();
		return new Dimension((int)(swatchHeight * 1.618), swatchHeight);
	}


	@Override
	protected void paintComponent(Graphics g) {

		int height = getHeight();
		int width = owner.getValueVisible() ? (int)(height * 1.618) : getWidth();

		g.setColor(Color.gray);
		g.drawRect(2, 2, width - 4, height - 4 - 1);

		// Highlighted swatches get the X instead of the checkerboard; a non-null color then paints
		// over either.
		if (owner.getHighlighted()) {
			// Draw an "X" across the frame
			g.drawLine(2, 2, width - 2, height - 2 - 1);
			g.drawLine(2, height - 2 - 1, width - 2, 2);
		} else {
			// Draw a checkerboard within the frame, so that transparent colors show as such
			g.setColor(new Color(204, 204, 204));
			final int maxx = width - 2 - 1;
			final int maxy = height - 2 - 2;
			int step = 0;
			// Squares are 4 pixels with an 8-pixel step, and alternate rows start at 7 or 3.
			// Example: width 32, height 20 gives maxx 29 and maxy 16, so the rows sit at y 3, 7,
			// 11 and 15, the last clipped to 2 pixels.
			for (int y = 3; y <= maxy; y += 4) {
				for (int x = (step == 0) ? 3 + 4 : 3; x <= maxx; x += 8) {
					g.fillRect(x, y, Math.min(4, maxx - x + 1), Math.min(4, maxy - y + 1));
				}
				step = (step == 0) ? 1 : 0;
			}
		}

		if (getColor() != null) {
			g.setColor(getColor());
			g.fillRect(3, 3, width - 4 - 1, height - 4 - 2);
		}

	}

}
