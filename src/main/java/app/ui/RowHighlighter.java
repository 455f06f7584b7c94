package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

import app.icon.HoverState;

/**
 * Tracks the row under the pointer of a component and paints a highlight over it. Subclasses
 * tell where the rows are and which are selected; selected rows keep their own look and get no
 * highlight. When the component is a {@link HoverState} its highlight alpha fades the highlight.
 */
public abstract class RowHighlighter extends MouseInputAdapter implements FocusListener {

	/** Opacity of the highlight at full strength. */
	static final float HIGHLIGHT_ALPHA = 0.3f;

	private JComponent table;
	private int row = -1;
	private Point pointerLocation;

	/** Bounds of the row, or null when there is no such row. */
	public abstract Rectangle getRowBounds(int row);

	/** The row at the point, -1 when none. */
	public abstract int rowAt(Point point);

	/** The selected rows. */
	public abstract int[] selectedRows();

	/** Listens to the component's pointer and focus from now on (and no longer to the last one). */
	public void setTable(JComponent table) {
		if (this.table != null) {
			this.table.removeMouseListener(this);
			this.table.removeMouseMotionListener(this);
			this.table.removeFocusListener(this);
		}
		this.table = table;
		if (table != null) {
			table.addMouseListener(this);
			table.addMouseMotionListener(this);
			table.addFocusListener(this);
		}
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/** Where the pointer was last seen over the component, null when it is outside. */
	public Point getPointerLocation() {
		return pointerLocation;
	}

	/** Highlights the row at the point (the component repaints through RowHighlightable). */
	protected void highlight(Point point) {
		pointerLocation = point;
		int newRow = point == null ? -1 : rowAt(point);
		if (table instanceof RowHighlightable) {
			((RowHighlightable) table).setHighlightedRow(newRow);
		} else if (newRow != row) {
			row = newRow;
			if (table != null)
				table.repaint();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		highlight(e.getPoint());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		highlight(e.getPoint());
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		highlight(e.getPoint());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		highlight(null);
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (table != null)
			table.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (table != null)
			table.repaint();
	}

	/** Paints the highlight of the current row unless it is selected or out of the component. */
	public void paint(Graphics g, JComponent c) {
		if (row < 0)
			return;
		for (int selected : selectedRows())
			if (selected == row)
				return;
		Rectangle bounds = getRowBounds(row);
		if (bounds == null || bounds.isEmpty())
			return;
		float alpha = HIGHLIGHT_ALPHA;
		if (c instanceof HoverState)
			alpha *= ((HoverState) c).getHighlightAlpha();
		if (alpha <= 0f)
			return;
		Color color = UIManager.getColor("Table.selectionBackground");
		if (color == null)
			color = c.getForeground();
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(alpha, 1f)));
			g2.setColor(color);
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		} finally {
			g2.dispose();
		}
	}
}
