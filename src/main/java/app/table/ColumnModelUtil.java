package app.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Column helpers across the tables that show one model side by side (the tables of a
 * {@link ColumnSortBase}, found under "TableScrollPane.Parent"): which tables belong together,
 * whether a model column is shown, the column groups of a header, and the footer table's columns.
 */
public class ColumnModelUtil {

	/** All tables of the table's scroll pane, row by row; the table alone when it has none. */
	public static JTable[] getTables(JTable table) {
		Object parent = table.getClientProperty(ColumnSortBase.PARENT_PROPERTY);
		if (parent instanceof ColumnSortBase) {
			return ((ColumnSortBase) parent).getTables();
		}
		return new JTable[] { table };
	}

	/**
	 * The tables splitting the columns of the table's model, west to east (row header table, main
	 * table, row footer table of its row of the scroll pane); the table alone when it has none.
	 */
	public static JTable[] getTableChain(JTable table) {
		Object parent = table.getClientProperty(ColumnSortBase.PARENT_PROPERTY);
		if (parent instanceof ColumnSortBase) {
			ColumnSortBase pane = (ColumnSortBase) parent;
			JTable[][] rows = {
					{ pane.getNorthWest(), pane.getNorth(), pane.getNorthEast() },
					{ pane.getWest(), pane.getCenter(), pane.getEast() },
					{ pane.getSouthWest(), pane.getSouth(), pane.getSouthEast() } };
			for (JTable[] row : rows) {
				if (row[0] != table && row[1] != table && row[2] != table) continue;
				Vector<JTable> chain = new Vector<JTable>();
				for (JTable t : row)
					if (t != null) chain.add(t);
				return chain.toArray(new JTable[chain.size()]);
			}
		}
		return new JTable[] { table };
	}

	/**
	 * The top-level columns of the table's header in view order: for a column under a group of a
	 * {@link ColumnGroupHeader} its outermost group (once), else the column itself. Null when the
	 * header holds no groups.
	 */
	public static Vector<TableColumn> getColumnGroups(JTable table) {
		JTableHeader header = table.getTableHeader();
		if (!(header instanceof ColumnGroupHeader) || ((ColumnGroupHeader) header).isFlat()) return null;
		ColumnGroupHeader groupHeader = (ColumnGroupHeader) header;
		Vector<TableColumn> columns = new Vector<TableColumn>();
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			Enumeration<ColumnGroup> groups = groupHeader.getGroupsOf(column);
			TableColumn top = (groups != null && groups.hasMoreElements()) ? groups.nextElement() : column;
			if (!columns.contains(top)) columns.add(top);
		}
		return columns;
	}

	/** Whether the table shows the model column. */
	public static boolean isColumnVisible(JTable table, int modelIndex) {
		return table.convertColumnIndexToView(modelIndex) >= 0;
	}

	/**
	 * Shows the footer model's column at the given view position of the footer table, under the
	 * identifier (the main table's column key with its data marker); its TableColumn is added when
	 * the footer does not show it yet.
	 */
	public static void setFooterValue(JTable footer, String identifier, int modelIndex, int viewIndex) {
		TableColumnModel columnModel = footer.getColumnModel();
		int from = footer.convertColumnIndexToView(modelIndex);
		if (from < 0) {
			TableColumn column = new TableColumn(modelIndex);
			column.setHeaderValue(footer.getModel().getColumnName(modelIndex));
			columnModel.addColumn(column);
			from = columnModel.getColumnCount() - 1;
		}
		columnModel.getColumn(from).setIdentifier(identifier);
		if (viewIndex >= 0 && viewIndex < columnModel.getColumnCount() && viewIndex != from)
			columnModel.moveColumn(from, viewIndex);
	}

	/** Shows the footer table's column of the model column (at the end) or hides it. */
	public static void setFooterColumnVisible(JTable footer, int modelIndex, boolean visible) {
		TableColumnModel columnModel = footer.getColumnModel();
		int viewIndex = footer.convertColumnIndexToView(modelIndex);
		if (visible) {
			if (viewIndex < 0) {
				TableColumn column = new TableColumn(modelIndex);
				column.setHeaderValue(footer.getModel().getColumnName(modelIndex));
				columnModel.addColumn(column);
			}
		} else if (viewIndex >= 0) {
			columnModel.removeColumn(columnModel.getColumn(viewIndex));
		}
	}
}
