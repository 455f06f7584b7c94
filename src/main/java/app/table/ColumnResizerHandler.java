package app.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The mouse handler of a {@link ColumnResizer}: over a column border of the table the resize cursor
 * shows, and a left drag from there resizes the column before the border. Events of a resize are
 * consumed, so the table's own handler (selection) leaves them alone.
 */
class ColumnResizerHandler extends MouseInputAdapter {

	final ColumnResizer resizer;

	/** Width of the resizing column when the drag started. */
	private int startWidth;

	ColumnResizerHandler(ColumnResizer resizer) {
		this.resizer = resizer;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (resizer.isResizing()) {
			return;
		}
		boolean canResize = resizer.findColumnAt(e.getPoint()) != null;
		// The table shows the resize cursor exactly while the pointer is over a border.
		if ((resizer.table.getCursor() == ColumnResizer.resizeCursor) != canResize) {
			swapCursor();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		JTable table = resizer.table;
		TableColumn column = resizer.findColumnAt(e.getPoint());
		if (column == null) {
			return;
		}
		if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		Point root = resizer.convertToRootPoint(e.getPoint(), table);
		resizer.resizingColumn = column;
		resizer.resizingIndex = viewIndexOf(table, column);
		resizer.dragStartX = root.x;
		resizer.dragStartY = root.y;
		startWidth = column.getWidth();
		JTableHeader header = table.getTableHeader();
		if (header != null) {
			header.setResizingColumn(column);
		}
		e.consume();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		TableColumn column = resizer.resizingColumn;
		if (column == null) {
			return;
		}
		JTable table = resizer.table;
		// Measured in root coordinates, which stay put while the table scrolls under the drag.
		Point root = resizer.convertToRootPoint(e.getPoint(), table);
		int delta = root.x - resizer.dragStartX;
		if (!table.getComponentOrientation().isLeftToRight()) {
			delta = -delta;
		}
		int width = Math.max(column.getMinWidth(), Math.min(column.getMaxWidth(), startWidth + delta));
		column.setPreferredWidth(width);
		column.setWidth(width);
		table.revalidate();
		table.repaint();
		e.consume();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (resizer.resizingColumn == null) {
			return;
		}
		JTableHeader header = resizer.table.getTableHeader();
		if (header != null) {
			header.setResizingColumn(null);
		}
		resizer.resizingColumn = null;
		resizer.resizingIndex = -1;
		resizer.dragStartY = -1;
		if (resizer.findColumnAt(e.getPoint()) == null && resizer.table.getCursor() == ColumnResizer.resizeCursor) {
			swapCursor();
		}
		e.consume();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (!resizer.isResizing() && resizer.table.getCursor() == ColumnResizer.resizeCursor) {
			swapCursor();
		}
	}

	/** Puts the kept cursor on the table and keeps the one it replaces. */
	private void swapCursor() {
		Cursor previous = resizer.table.getCursor();
		resizer.table.setCursor(resizer.currentCursor);
		resizer.currentCursor = previous;
	}

	private static int viewIndexOf(JTable table, TableColumn column) {
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (table.getColumnModel().getColumn(i) == column) {
				return i;
			}
		}
		return -1;
	}
}
