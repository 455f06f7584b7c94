/*
 * Sets up a table whose one highlighted row is tracked and painted by a RowHighlighter. Every
 * constructor runs the same setup: the grid, rollover and stripes are turned off and the
 * highlighter is created and bound to the table. The highlighter paints over the normal table
 * painting. Changing the highlighted row repaints only the old and new row areas.
 */
package app.table;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.ui.RowHighlightable;
import app.ui.RowHighlighter;

public class RowHighlightTable extends BaseTable implements RowHighlightable {
	private RowHighlighter rowHandler;
	public RowHighlightTable() {
		super();
		initialize();
	}
	public RowHighlightTable(TableModel dm) {
		super(dm);
		initialize();
	}
	public RowHighlightTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		initialize();
	}
	public RowHighlightTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		initialize();
	}
	public RowHighlightTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		initialize();
	}
	public RowHighlightTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
		initialize();
	}
	public RowHighlightTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		initialize();
	}
	private void initialize() {
		setShowGrid(false);
		setAutoResizeMode(256);
		setRolloverEnabled(false);
		setStripesPainted(false);
		// createRowHandler is a protected hook, so subclasses can supply their own highlighter.
		// setTable then binds whichever one is returned to this table.
		rowHandler = createRowHandler();
		rowHandler.setTable(this);
	}
	protected RowHighlighter createRowHandler() {
		return new RowHighlightHelper(this);
	}
	Rectangle getRowBounds(int row) {
		// Takes the union of the first and last cell rectangles in the row, which spans the full
		// row width across all columns.
		Rectangle bounds = getCellRect(row, 0, false);
		return bounds.union(getCellRect(row, getColumnCount() - 1, false));
	}
	@Override protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The highlight is drawn after the normal table painting so it sits on top. When
		// Settings.flag is 0, it is left out while printing.
		if (Settings.flag == 0 ? !isPaintingForPrint() : true) rowHandler.paint(g, this);
	}
	
	/**
	 * @return the row number of the row that is highlighted
	 */
	public int getHighlightedRow() {
		return rowHandler.getRow();
	}
	
	/**
	 * Highlights a row
	 */
	public void setHighlightedRow(int row) {
		int select = Settings.flag;
		// The old row is read before the handler is updated, so its area can still be repainted to
		// clear the previous highlight.
		int oldRow = rowHandler.getRow();
		if (Settings.flag == 0) {
			if (oldRow == row) return;
		}
		rowHandler.setRow(row);
		Rectangle oldBounds = getRowBounds(oldRow);
		if (select == 0) {
			// With Settings.flag at 0, setting the same row again is skipped. Otherwise the old
			// row's area is repainted first and the new row's area second.
			if (oldBounds != null) repaint(oldBounds);
		}
		if (select != 0) {
			if (oldBounds != null) repaint(oldBounds);
			repaint(getRowBounds(row));
			return;
		}
		Rectangle newBounds = getRowBounds(row);
		if (Settings.flag == 0) {
			if (newBounds == null) return;
		}
		repaint(newBounds);
	}
}
