/*
 * Keeps an optional CellStyle object for each table cell beside the cell data that
 * DefaultTableModel holds, and tells table listeners when the styles change. Setting or removing
 * one style repaints only that cell, while clearing all styles or changing the enabled flag fires
 * a whole-table change.
 */
package app.table;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class CellObjectTableModel extends DefaultTableModel implements
		CellStyleTableModel {
	private boolean enabled = true;
	/**
	 * Keyed by a row/column IntPair; only cells that were given a style have an entry.
	 */
	private HashMap cells = new HashMap();

	public CellObjectTableModel() {
		super();
	}

	public CellObjectTableModel(int rows, int columns) {
		super(rows, columns);
	}

	public CellObjectTableModel(Vector columnNames, int rows) {
		super(columnNames, rows);
	}

	public CellObjectTableModel(Object[] columnNames, int rows) {
		super(columnNames, rows);
	}

	public CellObjectTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}
	
	public CellObjectTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public CellStyle getCellObject(int row, int column) {
		// A new IntPair is built for each lookup, so a cell with no style returns null.
		return (CellStyle) cells.get(new IntPair(row, column));
	}

	public void setCellObject(int row, int column, CellStyle cellObject) {
		IntPair cell = new IntPair(row, column);
		cells.put(cell, cellObject);
		fireTableCellUpdated(row, column);
	}

	public void removeCellObject(int row, int column) {
		IntPair cell = new IntPair(row, column);
		cells.remove(cell);
		fireTableCellUpdated(row, column);
	}
	
	public void clearCells() {
		// When the map is already empty it returns without firing, so listeners are told only when
		// styles were actually removed.
		if (cells.isEmpty())
			return;
		cells.clear();
		fireTableDataChanged();
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		// Setting the same value again fires nothing.
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		fireTableDataChanged();
	}
	
}
