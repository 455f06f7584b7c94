package layout.store;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.plaf.UIResource;

/**
 * Small button of a tab row, drawn by its direction: 0 a cross (close the selected tab), 1 an
 * arrow to the next tab, 2 an arrow to the previous tab, 5 a downward arrow (list of the tabs).
 * Arrows 1 and 2 point down/up when the tabs run vertically.
 */
public class ArrowButton extends JButton implements UIResource {

	private static final long serialVersionUID = 1L;

	private int direction;
	private boolean vertical;

	public ArrowButton(int direction) {
		this.direction = direction;
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusable(false);
		setRequestFocusEnabled(false);
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		if (this.direction != direction) {
			this.direction = direction;
			repaint();
		}
	}

	/** Whether arrows 1 and 2 point along a vertical tab run. */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(16, 16);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color color = isEnabled() ? getForeground() : Color.GRAY;
		g.setColor(getModel().isRollover() && isEnabled() ? color.darker() : color);
		int w = getWidth() >> 1;
		int h = getHeight() >> 1;
		switch (direction) {
		case 0:
			g.drawLine(w - 3, h - 3, w + 3, h + 3);
			g.drawLine(w + 3, h - 3, w - 3, h + 3);
			break;
		case 1:
			if (vertical) {
				triangleDown(g, w, h);
			} else {
				for (int i = 0; i < 4; i++) {
					g.drawLine(w - 2 + i, h - 3 + i, w - 2 + i, h + 3 - i);
				}
			}
			break;
		case 2:
			if (vertical) {
				for (int i = 0; i < 4; i++) {
					g.drawLine(w - i, h - 2 + i, w + i, h - 2 + i);
				}
			} else {
				for (int i = 0; i < 4; i++) {
					g.drawLine(w + 1 - i, h - i, w + 1 - i, h + i);
				}
			}
			break;
		case 5:
			triangleDown(g, w, h);
			break;
		default:
			break;
		}
	}

	private static void triangleDown(Graphics g, int w, int h) {
		for (int i = 0; i < 4; i++) {
			g.drawLine(w - 3 + i, h - 1 + i, w + 3 - i, h - 1 + i);
		}
	}
}
