package app.table;

import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import app.event.SelectionEvent;
import layout.store.Searchable;

/**
 * Search as you type over a table (the base of MetaTableValueFormatter and the row searchables of
 * tree and property tables). In mode 0 an item is a row, shown by its text in the first column;
 * in any other mode an item is a cell, counted row by row (with 5 columns, item 12 is row 2,
 * column 2). A change of the table's model ends the search and is told (3005).
 */
public class TableValueBase extends Searchable implements TableModelListener {

	/** The table searched (the component as a JTable). */
	protected final JTable table;
	private int mode;
	private boolean flatMode;

	public TableValueBase(JTable table) {
		super(table);
		this.table = table;
		if (table.getModel() != null) {
			table.getModel().addTableModelListener(this);
		}
		PropertyChangeListener modelListener = e -> {
			if (e.getOldValue() instanceof TableModel) {
				((TableModel) e.getOldValue()).removeTableModelListener(this);
			}
			if (e.getNewValue() instanceof TableModel) {
				((TableModel) e.getNewValue()).addTableModelListener(this);
			}
		};
		table.addPropertyChangeListener("model", modelListener);
	}

	/** 0: the items are rows; otherwise cells. */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Whether a tree table is searched by the rows it shows rather than by its whole hierarchy. */
	public boolean isFlatMode() {
		return flatMode;
	}

	public void setFlatMode(boolean flatMode) {
		this.flatMode = flatMode;
	}

	/** Whether the tree table shows a plain list: none of its rows has children. */
	protected boolean isSimpleModel(TreeTable treeTable) {
		for (int row = 0; row < treeTable.getRowCount(); row++) {
			TableRow node = treeTable.getRowAt(row);
			if (node instanceof ParentNode && ((ParentNode) node).hasChildren()) {
				return false;
			}
		}
		return true;
	}

	/** Whether the tree table's rows come from a tree of nodes in its model chain. */
	protected boolean hasHierarchicalModel(TreeTable treeTable) {
		return treeTable.getRowModel() instanceof NodeTree;
	}

	/** The model changed: the search ends and the change is told. */
	@Override
	public void tableChanged(TableModelEvent e) {
		if (!isProcessModelChangeEvent()) {
			return;
		}
		hidePopup();
		fireSearchableEvent(new SelectionEvent(this, 3005));
	}

	/** The number of items: the rows, or the cells. */
	protected int countItems() {
		return mode == 0 ? table.getRowCount() : table.getRowCount() * table.getColumnCount();
	}

	/** The item at the index: the row's first cell, or the cell; null outside the items. */
	protected Object getItem(int index) {
		int columns = table.getColumnCount();
		if (index < 0 || index >= countItems() || columns == 0) {
			return null;
		}
		if (mode == 0) {
			return getCellItem(table, index, 0);
		}
		return getCellItem(table, index / columns, index % columns);
	}

	/** The searched value of a cell: its value as formatCellValue gives it. */
	protected Object getCellItem(JTable table, int row, int column) {
		return formatCellValue(table, row, column);
	}

	/** The value of a cell the search compares; the cell's value here. */
	protected Object formatCellValue(JTable table, int row, int column) {
		return table.getValueAt(row, column);
	}

	/** The index of the selected item (the lead row, or the lead cell), -1 with none. */
	protected int findRowIndex() {
		int row = table.getSelectionModel().getLeadSelectionIndex();
		if (row < 0 || row >= table.getRowCount()) {
			return -1;
		}
		if (mode == 0) {
			return row;
		}
		int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		return column < 0 ? -1 : row * table.getColumnCount() + column;
	}

	/** Selects the item's row (or cell), alone when clearSelection, and scrolls it into view. */
	protected void selectRow(int index, boolean clearSelection) {
		int columns = table.getColumnCount();
		if (index < 0 || index >= countItems() || columns == 0) {
			return;
		}
		int row = mode == 0 ? index : index / columns;
		int column = mode == 0 ? Math.max(0, table.getColumnModel().getSelectionModel().getLeadSelectionIndex())
				: index % columns;
		if (mode == 0 && !clearSelection) {
			table.addRowSelectionInterval(row, row);
		} else {
			table.changeSelection(row, Math.min(column, columns - 1), !clearSelection, false);
		}
		table.scrollRectToVisible(table.getCellRect(row, Math.min(column, columns - 1), true));
	}

	/** The text of an item. */
	protected String formatValue(Object item) {
		return item == null ? "" : item.toString();
	}

	@Override
	protected int getElementCount() {
		return countItems();
	}

	@Override
	protected Object getElementAt(int index) {
		return getItem(index);
	}

	@Override
	protected int getSelectedIndex() {
		return findRowIndex();
	}

	@Override
	public void setSelectedIndex(int index, boolean incremental) {
		selectRow(index, !incremental);
	}

	@Override
	protected String convertElementToString(Object element) {
		return formatValue(element);
	}
}
