package app.table;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Listens to the table and resizes the columns when double clicking on the
 * column header or on the cell area.
 * 
 */
public class ColumnAutoResizer extends TableHeaderMouseInstaller {
	protected static final String NAME = "columnAutoResizer";

	public ColumnAutoResizer(final JTable table) {
		this(table, true);
	}

	public ColumnAutoResizer(final JTable table, final boolean headerMode) {
		super(table, headerMode);
	}

	@Override
	String getClientKey() {
		return NAME;
	}

	@Override
	public MouseInputListener createListener() {
		return new ColumnHeaderClickListener(this);
	}

	/**
	 * fitColumnWidth takes a view index, so the column's model index is converted first.
	 * Non-resizable columns are left unchanged.
	 */
	protected void resizeColumn(final TableColumn column) {
		if (ColumnUtils2.isResizable(table, column)) {
			final int col = table.convertColumnIndexToView(column.getModelIndex());
			ColumnUtils2.fitColumnWidth(table, col, headerMode);
		}
	}

	/**
	 * Finds the displayed columns at the given point.
	 * 
	 * @param table
	 *            the table
	 * @param point
	 *            the point
	 * @param col
	 *            the column index
	 * @return returns the columns displayed at the given point; usually, it's
	 *         an array of one item. {@link ColumnAutoResizer#resizeColumn(javax.swing.table.TableColumn)}
	 *         will be called for each column returned.
	 */
	final TableColumn[] findColumnsAt(final JTable table, final Point point,
			final int col) {
		// A value of -1 means no column lies under the point.
		if (col == -1) {
			return new TableColumn[0];
		}
		else {
			final JTableHeader header = table.getTableHeader();
			if (headerMode && header == null) {
				return new TableColumn[0];
			}
			Rectangle rect = headerMode ? header.getHeaderRect(col) : table
					.getCellRect(ColumnAutoResizer.this.table.rowAtPoint(point), col, true);
			rect.grow(-3, 0); // make this rect slightly smaller so when it
								// does not contain the mouse point, it means the mouse
								// is on the boundary of two columns.

			// find out the mouse at right or left to the center of the item.
			final int mouseWhere;
			if (rect.contains(point)) {
				return new TableColumn[0]; // not boundary
			}
			else {
				// This is the center x of the shrunk cell. For example, with x=100 and width=80
				// the center is 140. A click at x=97 in left-to-right order is left of it, so it
				// targets the left edge of col, which belongs to col - 1.
				mouseWhere = rect.x + rect.width / 2;
			}

			// find out the component orientation
			final boolean ltr;
			if (headerMode) {
				ltr = header.getComponentOrientation().isLeftToRight();
			}
			else {
				ltr = table.getComponentOrientation().isLeftToRight();
			}

			// find out the column mouse is at. This is important if mouse is at
			// the boundary of two columns.
			final int column;
			if (ltr) {
				column = (point.x >= mouseWhere) ? col : col - 1;
			}
			else {
				// Right-to-left mirrors the test: col - 1 lies to the right, so a click right of
				// center targets col - 1.
				column = (point.x < mouseWhere) ? col : col - 1;
			}

			// The leading edge of the first column has no column before it to resize.
			if (column == -1) {
				return new TableColumn[0];
			}

			// if there is spanning operation involved, we have to update all
			// columns which spanning
			if (headerMode) {
				if (header instanceof GroupableTableHeader) {
					GroupableTableHeader groupableTableHeader = (GroupableTableHeader) header;
					// The header row comes from even row heights. For example, a 60px header with
					// 3 rows gives 20px per row, so y=45 falls in row 2.
					int row = point.y / (groupableTableHeader.getSize().height / groupableTableHeader.getRowCount());
					CellSpan cellSpan = groupableTableHeader.getCellSpan(row, column);
					// A span covering several columns resizes every column it covers, starting at
					// the span's first column.
					if (cellSpan != null && cellSpan.getColumnSpan() != 1) {
						TableColumn[] cols = new TableColumn[cellSpan.getColumnSpan()];
						for (int i = 0; i < cols.length; i++) {
							cols[i] = header.getColumnModel().getColumn(cellSpan.getColumn() + i);
						}
						return cols;
					}
				}
				return new TableColumn[] { header.getColumnModel().getColumn(column) };
			}
			else {
				// Cell spans are consulted only when the table is spanning. Otherwise the single
				// boundary column is returned.
				if (table instanceof CellSpanTable && ((CellSpanTable) table).isSpanning()) {
					CellSpan cellSpan = ((CellSpanTable) table).getCellSpanAt(
							ColumnAutoResizer.this.table.rowAtPoint(point), column);
					if (cellSpan == null) {
						return new TableColumn[] { ColumnAutoResizer.this.table.getColumnModel().getColumn(column) };
					}
					else if (cellSpan.getColumnSpan() > 1) {
						TableColumn[] cols = new TableColumn[cellSpan.getColumnSpan()];
						for (int i = 0; i < cols.length; i++) {
							cols[i] = ColumnAutoResizer.this.table.getColumnModel().getColumn(cellSpan.getColumn() + i);
						}
						return cols;
					}
					else {
						return new TableColumn[] { ColumnAutoResizer.this.table.getColumnModel().getColumn(column) };
					}
				}
				else {
					return new TableColumn[] { ColumnAutoResizer.this.table.getColumnModel().getColumn(column) };
				}
			}
		}
	}
}
