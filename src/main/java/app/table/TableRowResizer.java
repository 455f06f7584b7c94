/*
 * Finds the row border of a JTable that lies within MARGIN pixels of the mouse, for row resizing.
 * The listener made by createListener is handed this object and its resizing state.
 */
package app.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;

public class TableRowResizer extends TableHeaderMouseInstaller {
	public static final int MARGIN = 3;
	public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	
	/**
	 * -1 means no resize is in progress; isResizing tests this.
	 */
	int resizingRow = -1;
	int resizeStart;
	boolean enabled = true;
	Cursor cursor = resizeCursor;
	int lastRow = -1;

	public TableRowResizer(JTable t) {
		super(t);
	}

	@Override
	String getClientKey() { return "rowResizer"; }

	@Override
	public MouseInputListener createListener() { return new RowResizeListener(this); }

	
	public boolean isResizing() { return resizingRow >= 0; }

	final int resizeRowAt(Point p) {
		return computeResizeRow(p, table.rowAtPoint(p));
	}
	
	private int computeResizeRow(Point p, int row) {
		// return -1 if pointer is not within MARGIN of a row border, else the row above that border
		if (row==-1) return -1;
		int col = table.columnAtPoint(p);
		if (col==-1) return -1;
		Rectangle cell = table.getCellRect(row, col, true);
		cell.grow(0, -MARGIN);
		if (cell.contains(p)) return -1;
		// Example: cell y=40, height=20 shrinks to y=43, height=14, so the midpoint is 50. A point
		// at y=58 gives row, the bottom border; y=41 gives row-1, the row above. Row 0's top
		// border gives -1.
		return p.y>=cell.y+cell.height/2? row: row-1;
	}
}
