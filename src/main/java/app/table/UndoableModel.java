/*
 * Row-level edits added to an UndoableListModel: insert, remove and replace a row, and set a
 * single cell.
 */
package app.table;

import java.util.Vector;

import layout.store.UndoableListModel;

public interface UndoableModel extends UndoableListModel {
	public void insertRow(int row, Vector<Object> oldData);
	public void removeRow(int row);
	public void replaceRow(int row, Vector<Object> oldData);
	/**
	 * The argument order is row, column, value, unlike TableModel.setValueAt.
	 */
	public void setValueAt(int row, int column, Object aValue);
}
