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

	// ---- bindings of a table to the tables shown with it (HeaderBoxTable) ----

	private static final String COLUMNS_KEY = "ColumnUtils2.columns";
	private static final String COLUMNS_BACK_KEY = "ColumnUtils2.columnsBack";
	private static final String HEADER_KEY = "ColumnUtils2.headerRenderer";
	private static final String LAYOUT_KEY = "ColumnUtils2.layout";
	private static final String RENDERING_KEY = "ColumnUtils2.rendering";

	/** Listens to a column model for column additions, removals and moves only. */
	private abstract static class ColumnChangeAdapter implements javax.swing.event.TableColumnModelListener {
		@Override
		public void columnAdded(javax.swing.event.TableColumnModelEvent e) {
			columnsChanged(e);
		}

		@Override
		public void columnRemoved(javax.swing.event.TableColumnModelEvent e) {
			columnsChanged(e);
		}

		@Override
		public void columnMoved(javax.swing.event.TableColumnModelEvent e) {
			if (e.getFromIndex() != e.getToIndex())
				columnsChanged(e);
		}

		@Override
		public void columnMarginChanged(javax.swing.event.ChangeEvent e) {
		}

		@Override
		public void columnSelectionChanged(javax.swing.event.ListSelectionEvent e) {
		}

		abstract void columnsChanged(javax.swing.event.TableColumnModelEvent e);
	}

	/**
	 * The target shows the source's columns (same model columns, order, widths and header values)
	 * and follows the source when columns are added, removed or moved there; twoWay: a column moved
	 * in the target is moved in the source too.
	 */
	public static void bindColumns(final JTable source, final JTable target, boolean twoWay) {
		unbindColumns(source, target);
		target.setAutoCreateColumnsFromModel(false);
		TableCellValues.syncColumns(new JTable[] { source, target });
		final boolean[] movingBack = new boolean[1];
		ColumnChangeAdapter forward = new ColumnChangeAdapter() {
			@Override
			void columnsChanged(javax.swing.event.TableColumnModelEvent e) {
				if (!movingBack[0])
					TableCellValues.syncColumns(new JTable[] { source, target });
			}
		};
		source.getColumnModel().addColumnModelListener(forward);
		target.putClientProperty(COLUMNS_KEY, forward);
		if (twoWay) {
			ColumnChangeAdapter back = new ColumnChangeAdapter() {
				@Override
				void columnsChanged(javax.swing.event.TableColumnModelEvent e) {
				}

				@Override
				public void columnMoved(javax.swing.event.TableColumnModelEvent e) {
					int from = e.getFromIndex();
					int to = e.getToIndex();
					if (from == to || movingBack[0] || from >= source.getColumnCount() || to >= source.getColumnCount())
						return;
					movingBack[0] = true;
					try {
						source.moveColumn(from, to);
					} finally {
						movingBack[0] = false;
					}
				}
			};
			target.getColumnModel().addColumnModelListener(back);
			target.putClientProperty(COLUMNS_BACK_KEY, back);
		}
	}

	/** Ends bindColumns: the target keeps its columns but no longer follows the source. */
	public static void unbindColumns(JTable source, JTable target) {
		Object forward = target.getClientProperty(COLUMNS_KEY);
		if (forward instanceof javax.swing.event.TableColumnModelListener)
			source.getColumnModel().removeColumnModelListener((javax.swing.event.TableColumnModelListener) forward);
		Object back = target.getClientProperty(COLUMNS_BACK_KEY);
		if (back instanceof javax.swing.event.TableColumnModelListener)
			target.getColumnModel().removeColumnModelListener((javax.swing.event.TableColumnModelListener) back);
		target.putClientProperty(COLUMNS_KEY, null);
		target.putClientProperty(COLUMNS_BACK_KEY, null);
	}

	/** The target's column selection is the source's: a column selected in one is selected in the other. */
	public static void bindSelection(JTable source, JTable target) {
		target.getColumnModel().setSelectionModel(source.getColumnModel().getSelectionModel());
	}

	/**
	 * The headers of the tables draw like the source's header: each table other than the source
	 * takes its header renderer (its own is kept for unbindHeaders).
	 */
	public static void bindHeaders(JTable[] tables, JTable source) {
		if (source.getTableHeader() == null)
			return;
		for (JTable table : tables) {
			if (table == null || table == source || table.getTableHeader() == null)
				continue;
			if (table.getClientProperty(HEADER_KEY) == null)
				table.putClientProperty(HEADER_KEY, table.getTableHeader().getDefaultRenderer());
			table.getTableHeader().setDefaultRenderer(source.getTableHeader().getDefaultRenderer());
			table.getTableHeader().repaint();
		}
	}

	/** Gives each table back the header renderer it had before bindHeaders. */
	public static void unbindHeaders(JTable[] tables) {
		for (JTable table : tables) {
			if (table == null)
				continue;
			Object renderer = table.getClientProperty(HEADER_KEY);
			if (renderer instanceof TableCellRenderer && table.getTableHeader() != null) {
				table.getTableHeader().setDefaultRenderer((TableCellRenderer) renderer);
				table.getTableHeader().repaint();
			}
			table.putClientProperty(HEADER_KEY, null);
		}
	}

	/** The tables keep one set of column widths: a width changed in one is copied to the others. */
	public static void bindLayout(JTable[] tables) {
		unbindLayout(tables);
		for (JTable table : tables) {
			if (table == null)
				continue;
			javax.swing.event.TableColumnModelListener widths = TableCellValues.columnWidthLink(table, tables);
			table.getColumnModel().addColumnModelListener(widths);
			table.putClientProperty(LAYOUT_KEY, widths);
		}
	}

	/** Ends bindLayout for the tables. */
	public static void unbindLayout(JTable[] tables) {
		for (JTable table : tables) {
			if (table == null)
				continue;
			Object widths = table.getClientProperty(LAYOUT_KEY);
			if (widths instanceof javax.swing.event.TableColumnModelListener)
				table.getColumnModel().removeColumnModelListener((javax.swing.event.TableColumnModelListener) widths);
			table.putClientProperty(LAYOUT_KEY, null);
		}
	}

	/**
	 * The tables draw their cells alike: they take the first table's font and row height now, and
	 * a font or row height set on one of them is set on the others.
	 */
	public static void bindRendering(final JTable[] tables) {
		unbindRendering(tables);
		JTable first = null;
		for (JTable table : tables) {
			if (table == null)
				continue;
			if (first == null) {
				first = table;
				continue;
			}
			table.setFont(first.getFont());
			table.setRowHeight(first.getRowHeight());
		}
		java.beans.PropertyChangeListener look = new java.beans.PropertyChangeListener() {
			@Override
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				for (JTable other : tables) {
					if (other == null || other == e.getSource())
						continue;
					if ("font".equals(e.getPropertyName()) && e.getNewValue() instanceof java.awt.Font
							&& !e.getNewValue().equals(other.getFont()))
						other.setFont((java.awt.Font) e.getNewValue());
				}
				if ("rowHeight".equals(e.getPropertyName()) && e.getNewValue() instanceof Integer)
					TableCellValues.syncRowHeights((Integer) e.getNewValue(), tables, (JTable) e.getSource());
			}
		};
		for (JTable table : tables) {
			if (table == null)
				continue;
			table.addPropertyChangeListener("font", look);
			table.addPropertyChangeListener("rowHeight", look);
			table.putClientProperty(RENDERING_KEY, look);
		}
	}

	/** Ends bindRendering for the tables. */
	public static void unbindRendering(JTable[] tables) {
		for (JTable table : tables) {
			if (table == null)
				continue;
			Object look = table.getClientProperty(RENDERING_KEY);
			if (look instanceof java.beans.PropertyChangeListener) {
				table.removePropertyChangeListener("font", (java.beans.PropertyChangeListener) look);
				table.removePropertyChangeListener("rowHeight", (java.beans.PropertyChangeListener) look);
			}
			table.putClientProperty(RENDERING_KEY, null);
		}
	}
}
