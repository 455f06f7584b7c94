package app.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Resizes table rows by dragging a row border: over a border (within MARGIN of it) the pointer
 * shows the resize cursor, a press there starts resizing the row above the border, the drag sets
 * its height, the release ends it. The owner's fields are read at each event, since this listener
 * is made while the owner is still being constructed.
 */
class RowResizeListener extends MouseInputAdapter {

	final TableRowResizer owner;

	/** The table's cursor before the resize cursor was shown, while it is shown. */
	private Cursor savedCursor;

	RowResizeListener(TableRowResizer owner) {
		this.owner = owner;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (!owner.enabled || owner.isResizing())
			return;
		int row = owner.resizeRowAt(e.getPoint());
		owner.lastRow = row;
		showResizeCursor(row >= 0);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (!owner.isResizing()) {
			owner.lastRow = -1;
			showResizeCursor(false);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!owner.enabled || !SwingUtilities.isLeftMouseButton(e))
			return;
		Point p = e.getPoint();
		int row = owner.resizeRowAt(p);
		if (row < 0)
			return;
		owner.resizingRow = row;
		// The border follows the pointer: the row's top stays where it is.
		owner.resizeStart = p.y - owner.table.getRowHeight(row);
		showResizeCursor(true);
		e.consume();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!owner.isResizing())
			return;
		int height = Math.max(1, e.getY() - owner.resizeStart);
		if (height != owner.table.getRowHeight(owner.resizingRow))
			owner.table.setRowHeight(owner.resizingRow, height);
		e.consume();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!owner.isResizing())
			return;
		owner.resizingRow = -1;
		showResizeCursor(owner.resizeRowAt(e.getPoint()) >= 0);
		e.consume();
	}

	private void showResizeCursor(boolean show) {
		if (show) {
			if (savedCursor == null)
				savedCursor = owner.table.getCursor();
			owner.table.setCursor(owner.cursor);
		} else if (savedCursor != null) {
			owner.table.setCursor(savedCursor);
			savedCursor = null;
		}
	}
}
