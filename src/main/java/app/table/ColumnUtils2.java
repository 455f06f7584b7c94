package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Column width helpers of the header menu.
 */
public class ColumnUtils2 {

	/** Fits the column at the view index to the widest of its header and its cells. */
	public static void fitColumn(JTable table, int column) {
		if (column < 0 || column >= table.getColumnCount()) return;
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		int width = 0;
		TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
		if (headerRenderer == null && table.getTableHeader() != null) {
			headerRenderer = table.getTableHeader().getDefaultRenderer();
		}
		if (headerRenderer != null) {
			Component c = headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column);
			width = c.getPreferredSize().width;
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			width = Math.max(width, c.getPreferredSize().width);
		}
		width += table.getIntercellSpacing().width;
		tableColumn.setPreferredWidth(width);
		tableColumn.setWidth(width);
	}

	/** Every column back to the width a new column has. */
	public static void resetWidths(JTable table) {
		int width = new TableColumn().getPreferredWidth();
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			columnModel.getColumn(i).setPreferredWidth(width);
			columnModel.getColumn(i).setWidth(width);
		}
	}

	/** Whether the user may resize the column: the column allows it and so does the table's header. */
	public static boolean isResizable(JTable table, TableColumn column) {
		return column.getResizable() && (table.getTableHeader() == null || table.getTableHeader().getResizingAllowed());
	}

	/**
	 * Fits the column at the view index to the widest of its cells, and of its header with
	 * considerHeader set.
	 */
	public static void fitColumnWidth(JTable table, int column, boolean considerHeader) {
		autoResizeColumn(table, column, considerHeader, false, -1);
	}

	/**
	 * Fits each column at its view index to its content (see {@link #autoResizeColumn}); the i-th
	 * entry of minWidths, where there is one, is the least width of column i.
	 */
	public static void autoResizeColumns(JTable table, int[] minWidths, boolean considerHeader, boolean visibleRowsOnly) {
		for (int c = 0; c < table.getColumnCount(); c++) {
			autoResizeColumn(table, c, considerHeader, visibleRowsOnly, minWidths != null && minWidths.length > c ? minWidths[c] : -1);
		}
	}

	/**
	 * Fits the column at the view index to the widest of its cells (only those of the rows in view
	 * with visibleRowsOnly set) and, with considerHeader set, of its header, but not below
	 * minWidth. Columns the user may not resize keep their width.
	 */
	public static void autoResizeColumn(JTable table, int column, boolean considerHeader, boolean visibleRowsOnly, int minWidth) {
		if (column < 0 || column >= table.getColumnCount()) return;
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		if (!isResizable(table, tableColumn)) return;
		int width = Math.max(0, minWidth);
		TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
		if (headerRenderer == null && table.getTableHeader() != null) {
			headerRenderer = table.getTableHeader().getDefaultRenderer();
		}
		if (considerHeader && headerRenderer != null) {
			Component c = headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column);
			width = Math.max(width, c.getPreferredSize().width);
		}
		int first = 0;
		int last = table.getRowCount() - 1;
		if (visibleRowsOnly) {
			java.awt.Rectangle view = table.getVisibleRect();
			first = Math.max(0, table.rowAtPoint(view.getLocation()));
			int end = table.rowAtPoint(new java.awt.Point(view.x, view.y + view.height - 1));
			if (end >= 0) last = end;
		}
		for (int row = first; row <= last; row++) {
			Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			width = Math.max(width, c.getPreferredSize().width + table.getIntercellSpacing().width);
		}
		tableColumn.setPreferredWidth(width);
		tableColumn.setWidth(width);
	}

	/** Shows a changed sort state: the rows sorted again and the header repainted. */
	public static void refresh(JTable table) {
		if (table.getRowSorter() != null) table.getRowSorter().allRowsChanged();
		if (table.getTableHeader() != null) table.getTableHeader().repaint();
		table.repaint();
	}
	/** The value of the table's selected cell (lead row and column), or null with no selected cell. */
	public static Object getCellValue(JTable table) {
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();
		if (row < 0 || column < 0) return null;
		return table.getValueAt(row, column);
	}

	/** Writes the text into the table's selected cell (lead row and column); nothing with no selected cell. */
	public static void setCellValue(JTable table, String value) {
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();
		if (row < 0 || column < 0) return;
		table.setValueAt(value, row, column);
	}
}
