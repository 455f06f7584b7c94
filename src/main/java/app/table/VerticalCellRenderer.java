package app.table;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.SwingConstants;

/**
 * Renderer writing the cell text turned on its side: read top to bottom when clockwise (the
 * default), bottom to top when not. Its preferred size is the plain label's, width and height
 * swapped.
 */
public class VerticalCellRenderer extends ContextSensitiveCellRenderer {

	private static final long serialVersionUID = 1L;

	public static final EditorContext verticalRenderer = new EditorContext("Vertical");

	public static final EditorContext verticalCounterClockwiseRenderer = new EditorContext("VerticalCounterClockwise");

	private boolean clockwise = true;

	public VerticalCellRenderer() {
		super();
	}

	public boolean isClockwise() {
		return this.clockwise;
	}

	public void setClockwise(boolean clockwise) {
		this.clockwise = clockwise;
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		return new Dimension(d.height, d.width);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		String text = getText();
		if (text == null || text.isEmpty()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(getFont());
			g2.setColor(getForeground());
			Insets in = getInsets();
			// along: the room along the text (the cell's height); across: the cell's width
			int along = getHeight() - in.top - in.bottom;
			int across = getWidth() - in.left - in.right;
			if (this.clockwise) {
				g2.translate(getWidth() - in.right, in.top);
				g2.rotate(Math.PI / 2);
			} else {
				g2.translate(in.left, getHeight() - in.bottom);
				g2.rotate(-Math.PI / 2);
			}
			FontMetrics fm = g2.getFontMetrics();
			int textWidth = fm.stringWidth(text);
			int x;
			switch (getHorizontalAlignment()) {
			case SwingConstants.CENTER:
				x = (along - textWidth) / 2;
				break;
			case SwingConstants.RIGHT:
			case SwingConstants.TRAILING:
				x = along - textWidth;
				break;
			default:
				x = 0;
			}
			int y = (across - fm.getHeight()) / 2 + fm.getAscent();
			g2.drawString(text, Math.max(0, x), y);
		} finally {
			g2.dispose();
		}
	}
}
