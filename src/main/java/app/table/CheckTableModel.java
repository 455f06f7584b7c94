/*
 * Extends DefaultTableModel with a per-cell check state and a check-enabled flag, exposed through
 * CheckModel. Cells default to checked, so the map records only exceptions and stays empty until
 * something is unchecked.
 */
package app.table;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class CheckTableModel extends DefaultTableModel implements
		CheckModel {
	private boolean checkEnabled = true;
	/**
	 * Holds only false entries: after setChecked(1, 2, false) the map has one entry and
	 * isChecked(1, 2) is false, while setChecked(1, 2, true) deletes it again.
	 */
	private HashMap<IntPair, Boolean> checked = new HashMap<IntPair, Boolean>();

	public CheckTableModel() {
		super();
	}

	public CheckTableModel(int rows, int columns) {
		super(rows, columns);
	}

	public CheckTableModel(Vector columnNames, int rows) {
		super(columnNames, rows);
	}

	public CheckTableModel(Object[] columnNames, int rows) {
		super(columnNames, rows);
	}

	public CheckTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	public CheckTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public boolean isChecked(int row, int column) {
		// cells without an entry are checked
		Boolean state = checked.get(new IntPair(row, column));
		return state == null || state.booleanValue();
	}
	
	public void setChecked(int row, int column, boolean checkState) {
		IntPair key = new IntPair(row, column);
		if (!checkState) {
			checked.put(key, checkState);
		} else checked.remove(key);//only the unchecked state is stored
		fireTableCellUpdated(row, column);
	}
	
	/**
	 * Returns every cell to checked, and skips the event when nothing was unchecked.
	 */
	public void clearChecked() {
		if (checked.isEmpty())
			return;
		checked.clear();
		fireTableDataChanged();
	}
	
	@Override
	public boolean isCheckEnabled() {
		return checkEnabled;
	}
	
	/**
	 * Ignores a repeated value; a change fires a whole-table event.
	 */
	public void setCheckEnabled(boolean enabled) {
		if (checkEnabled == enabled)
			return;
		checkEnabled = enabled;
		fireTableDataChanged();
	}
}
