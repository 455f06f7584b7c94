/*
 * Mouse listener that, on a double click, finds the view column under the pointer in the header or
 * in the table body, depending on headerMode. It then passes every column that findColumnsAt
 * returns to ColumnAutoResizer.resizeColumn.
 */
package app.table;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

class ColumnHeaderClickListener extends MouseInputAdapter {
	final ColumnAutoResizer owner;

	ColumnHeaderClickListener(ColumnAutoResizer owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		// Single and triple clicks are ignored.
		if (e.getClickCount() != 2)
			return;
		Point point = e.getPoint();
		final int col;
		if (owner.headerMode) {
			JTableHeader header = owner.table.getTableHeader();
			if (header == null) {
				return;
			}
			col = header.columnAtPoint(point);
		}
		else {
			col = owner.table.columnAtPoint(point);
		}

		// -1 means the point is outside every column.
		if (col != -1) {
			TableColumn[] columns = owner.findColumnsAt(owner.table, point,
					col);
			for (TableColumn column : columns) {
				owner.resizeColumn(column);
			}
		}
	}
}
