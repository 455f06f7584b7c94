package app.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Column model helpers of the header menu: rebuilding a table's columns from its model, showing a
 * chosen set of model columns, and whether a column is shown.
 */
public class ColumnUtils {

	/** Whether the column is one of the column model's (shown) columns. */
	public static boolean isInModel(TableColumnModel columnModel, TableColumn column) {
		if (columnModel == null || column == null) return false;
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			if (columnModel.getColumn(i) == column) return true;
		}
		return false;
	}

	/** One column per model column again, in model order, as a new table has them. */
	public static void resetColumnModel(JTable table) {
		table.createDefaultColumnsFromModel();
	}

	/**
	 * Shows the given model columns, in the given order, and no others. Columns already shown keep
	 * their TableColumn (width, renderer).
	 */
	public static void applySelection(JTable table, int[] modelIndexes) {
		TableColumnModel columnModel = table.getColumnModel();
		Map<Integer, TableColumn> shown = new HashMap<Integer, TableColumn>();
		while (columnModel.getColumnCount() > 0) {
			TableColumn column = columnModel.getColumn(0);
			shown.put(column.getModelIndex(), column);
			columnModel.removeColumn(column);
		}
		for (int index : modelIndexes) {
			TableColumn column = shown.get(index);
			if (column == null) {
				column = new TableColumn(index);
				column.setHeaderValue(table.getModel().getColumnName(index));
			}
			columnModel.addColumn(column);
		}
	}

	/**
	 * A column chooser dialog over the table: columns flagged in lockedColumns cannot be switched,
	 * names (where given) replace the model's column names.
	 */
	public static ChooserDialog createChooser(java.awt.Frame owner, JTable table, boolean[] lockedColumns, String[] names) {
		return configure(new ChooserDialog(owner, chooserTitle(table), table), lockedColumns, names);
	}

	/** As {@link #createChooser(java.awt.Frame, JTable, boolean[], String[])} for a dialog owner. */
	public static ChooserDialog createChooser(java.awt.Dialog owner, JTable table, boolean[] lockedColumns, String[] names) {
		return configure(new ChooserDialog(owner, chooserTitle(table), table), lockedColumns, names);
	}

	private static ChooserDialog configure(ChooserDialog dialog, boolean[] lockedColumns, String[] names) {
		dialog.setLockedColumns(lockedColumns);
		dialog.setHeaderNames(names);
		return dialog;
	}

	private static String chooserTitle(JTable table) {
		return GridResources.getBundle(table.getLocale()).getString("TableColumnChooserDialog.title");
	}

	/**
	 * A column chooser (ShowColumnOrderAction) limited by model column indexes: with excluded
	 * given, the chooser's column lists take its columns (ChooserDialog.isExcluded), with included
	 * given, its included ones; names stand for the header texts.
	 */
	public static ChooserDialog createChooser(java.awt.Frame owner, JTable table, int[] excluded, int[] included, String[] names) {
		return configure(new ChooserDialog(owner, chooserTitle(table), table), excluded, included, names);
	}

	/** As {@link #createChooser(java.awt.Frame, JTable, int[], int[], String[])} for a dialog owner. */
	public static ChooserDialog createChooser(java.awt.Dialog owner, JTable table, int[] excluded, int[] included, String[] names) {
		return configure(new ChooserDialog(owner, chooserTitle(table), table), excluded, included, names);
	}

	private static ChooserDialog configure(ChooserDialog dialog, int[] excluded, int[] included, String[] names) {
		dialog.setExcludedIndices(excluded);
		dialog.setIncludedIndices(included);
		dialog.setHeaderNames(names);
		return dialog;
	}
}
