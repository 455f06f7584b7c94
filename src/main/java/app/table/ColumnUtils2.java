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
}
