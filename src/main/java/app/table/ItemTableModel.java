/*
 * Acts as the root node that mirrors child edits into the flat row list of a
 * HierarchicalTableModel, firing the matching table events when that model is an
 * AbstractTableModel. A selectable MutableFilterModel goes in as a contiguous block: itself
 * followed by its expanded descendants, as flattenedRows builds them. Removal takes away a block
 * of the same size, so a parent's expanded state should not change while it is listed. Each edit
 * and notification method returns early when the model reports itself empty.
 */
package app.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ItemTableModel extends AbstractEditableNode {
	/**
	 * Edited in place through getRows(false), and cast to AbstractTableModel, TableModel or
	 * NodeTableModel where the code needs those views.
	 */
	HierarchicalTableModel model;

	public ItemTableModel(HierarchicalTableModel tableModel) {
		this.model = tableModel;
	}

	@Override
	public Object getValueAt(int columnIndex) {
		return null;
	}

	/**
	 * Reports index -1, with no parent or siblings below, as the top node.
	 */
	@Override
	public int getIndex() {
		return -1;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	@Override
	public boolean isExpanded() {
		return true;
	}

	@Override
	public ParentNode getParentNode() {
		return null;
	}

	@Override
	public Adjustable getPreviousSibling() {
		return null;
	}

	@Override
	public Adjustable getNextSibling() {
		return null;
	}

	@Override
	public void setChildAt(Object row, int index) {
		if (this.model.isEmpty()) {
			return;
		}
		// out-of-range indexes append at the end
		if (index < 0 || index > this.model.getRows(false).size()) {
			index = this.model.getRows(false).size();
		}
		if (index < 0) {
			return;
		}
		// Looping backwards and always inserting at index keeps the block in order: [P, A, B]
		// inserted at 3 gives B at 3, then A pushes B to 4, then P lands at 3, so P, A, B fill
		// 3..5.
		if (row instanceof MutableFilterModel && ((MutableFilterModel) row).isSelectable()) {

			List<TableRow> children = flattenedRows((MutableFilterModel) row);
			for (int i = children.size() - 1; i >= 0; i--) {
				TableRow vals = children.get(i);
				this.model.getRows(false).add(index, vals);
			}

			if (this.model instanceof AbstractTableModel) {
				((AbstractTableModel) this.model).fireTableRowsInserted(index, index + children.size() - 1);
			}
			return;
		}
		this.model.getRows(false).add(index, row);

		if (this.model instanceof AbstractTableModel) {
			((AbstractTableModel) this.model).fireTableRowsInserted(index, index);
		}
	}

	/** The row and its loaded descendants, flattened as the model lists them. */
	private List<TableRow> flattenedRows(MutableFilterModel row) {
		List<TableRow> children = new ArrayList<TableRow>();
		// A NodeTableModel collects the rows itself; any other model uses the local recursion
		// below.
		if (this.model instanceof NodeTableModel) {
			((NodeTableModel) this.model).collectRows(children, row);
		} else {
			this.collectRows(children, row);
		}
		return children;
	}

	/**
	 * Pre-order walk. The row is always added, but its children are read only when it is both
	 * selectable and expanded. Null children are skipped, and a child that is not a
	 * MutableFilterModel is added as a leaf.
	 */
	private void collectRows(List<TableRow> children, MutableFilterModel row) {
		children.add(row);

		if (!row.isSelectable()) {
			return;
		}

		if (!row.isExpanded()) {
			return;
		}
		int rows = this.model.getChildCount(row);
		for (int i = 0; i < rows; i++) {
			TableRow child = (TableRow) this.model.getValueAt2(row, i);
			if (child != null) {
				// children flagged by the node model are left out
				if (this.model instanceof NodeTableModel && ((NodeTableModel) this.model).shouldDescend(child)) {
					continue;
				}
				if (child instanceof MutableFilterModel) {
					this.collectRows(children, (MutableFilterModel) child);
				} else {
					children.add(child);
				}
			}
		}
	}

	@Override
	public void addChildrenAt(List list, int index) {
		if (this.model.isEmpty()) {
			return;
		}
		if (list == null || list.size() <= 0) {
			return;
		}
		// out-of-range indexes append at the end
		if (index < 0 || index > this.model.getRows(false).size()) {
			index = this.model.getRows(false).size();
		}

		// start stays at the insertion point, end moves past everything inserted so far, and
		// beginIndex is the first list element not yet placed.
		int start = index;
		int end = start;
		int beginIndex = 0;

		for (int i = 0; i < list.size(); i++) {
			Object row = list.get(i);
			// Plain rows are held back and inserted as a batch when the next selectable parent
			// comes up or when the loop ends.
			if (!(row instanceof MutableFilterModel) || !((MutableFilterModel) row).isSelectable()) {
				continue;
			} else {
				int startIndex = i - 1;

				// Inserts the pending rows list[beginIndex..i-1] at end, backwards so that they
				// keep their order.
				for (int j = startIndex; j >= beginIndex; j--) {
					this.model.getRows(false).add(end, list.get(j));
				}
				end += i - beginIndex;
				beginIndex = i + 1;

				List<TableRow> children = flattenedRows((MutableFilterModel) row);
				int lj = children.size() - 1;
				for (int j = lj; j >= 0; j--) {
					TableRow vals = children.get(j);
					this.model.getRows(false).add(end, vals);
				}
				end += children.size();
			}
		}
		// No selectable parent was found, so the whole list goes in at once.
		if (beginIndex == 0) {
			this.model.getRows(false).addAll(index, list);
		} else {
			for (int i = list.size() - 1; i >= beginIndex; i--) {
				this.model.getRows(false).add(end, list.get(i));
			}
		}
		// Example: [a, P, b] at 0, where P flattens to [P, c]. a lands at 0, then P and c at 1..2,
		// so end is 3 and beginIndex is 2. b lands at 3, and the range end is 3 + 3 - 1 - 2 = 3,
		// giving the event 0..3.
		if (!(this.model instanceof AbstractTableModel)) {
			return;
		}
		((AbstractTableModel) this.model).fireTableRowsInserted(start, end + list.size() - 1 - beginIndex);
	}

	@Override
	public void removeChild(Object row) {
		if (this.model.isEmpty()) {
			return;
		}
		int index = this.model.indexOfRow((TableRow) row);
		if (index == -1) {
			return;
		}
		// The event spans the whole flattened block, not just the row.
		int size = this.removeEntry((TableRow) row, index);
		if (!(this.model instanceof AbstractTableModel)) {
			return;
		}
		((AbstractTableModel) this.model).fireTableRowsDeleted(index, index + size - 1);
	}

	@Override
	public void removeChildren(List<? extends TableRow> rows) {
		if (this.model.isEmpty()) {
			return;
		}
		if (rows == null || rows.size() <= 0) {
			return;
		}
		// Sorted with RowOrderComparator before grouping; only rows found one after another at the
		// same index are merged below.
		Object[] array = rows.toArray();
		Arrays.sort(array, new RowOrderComparator(this));
		List sortedList = Arrays.asList(array);

		for (int i = 0, j = sortedList.size(); i < j;) {
			Object row = sortedList.get(i);
			if (!(row instanceof TableRow)) {
				i++;
				continue;
			}
			int index = this.model.indexOfRow((TableRow) row);
			if (index < 0) {
				i++;
				continue;
			}
			int size = this.removeEntry((TableRow) row, index);
			i++;
			// consecutive rows are removed as one block
			for (; i < sortedList.size(); i++) {
				int totalRows = ((TableModel) this.model).getRowCount();
				if (index >= totalRows) {
					break;
				}
				row = sortedList.get(i);
				if (!(row instanceof TableRow)) {
					break;
				}
				// Each removal shifts later rows up, so the next candidate is compared with the
				// node now at index, not index + 1.
				if (row != this.model.getNodeAt(index)) {
					break;
				}
				size += this.removeEntry((TableRow) row, index);
			}

			// One deletion per block, in pre-removal positions: two plain rows at 4 and 5 are
			// removed at 4 twice, giving size 2 and the event 4..5.
			if (this.model instanceof AbstractTableModel) {
				((AbstractTableModel) this.model).fireTableRowsDeleted(index, index + size - 1);
			}
		}
	}

	/**
	 * Removes the row's flattened block at index for a parent, otherwise one, and returns how
	 * many went.
	 */
	private int removeEntry(TableRow row, int index) {
		// The count comes from the row's current expansion. That many entries are removed from
		// index, so the block must sit contiguously there.
		if (row instanceof MutableFilterModel && ((MutableFilterModel) row).isSelectable()) {
			List<TableRow> children = flattenedRows((MutableFilterModel) row);
			int j = children.size();
			for (int i = 0; i < j; i++) {
				this.model.getRows(false).remove(index);
			}
			return j;
		}
		this.model.getRows(false).remove(index);
		return 1;
	}

	@Override
	public void selectChild(Object row) {
		if (this.model.isEmpty()) {
			return;
		}
		int index = this.model.indexOfRow((TableRow) row);
		if (index == -1) {
			return;
		}
		// Only repaints the row; the list itself is not changed.
		if (this.model instanceof AbstractTableModel) {
			((AbstractTableModel) this.model).fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void deselectChildren(List<? extends TableRow> rows) {
		if (this.model.isEmpty()) {
			return;
		}
		if (rows == null || rows.size() <= 0) {
			return;
		}

		// The input is not sorted here; rows merge only when they appear in table order, so 7, 8,
		// 9 give one event 7..9, while 9, 8 give two.
		for (int i = 0, j = rows.size(); i < j;) {
			TableRow row = rows.get(i);
			int index = this.model.indexOfRow(row);
			if (index < 0) {
				i++;
				continue;
			}
			int size = 1;
			i++;
			// consecutive rows are reported as one block
			for (; i < rows.size(); i++) {
				int totalRows = ((TableModel) this.model).getRowCount();
				if (index >= totalRows) {
					break;
				}
				row = rows.get(i);
				// Nothing is removed, so the next row is expected at index + size.
				if (row != this.model.getNodeAt(index + size)) {
					break;
				}
				size += 1;
			}
			if (this.model instanceof AbstractTableModel) {
				((AbstractTableModel) this.model).fireTableRowsUpdated(index, index + size - 1);
			}
		}
	}

	@Override
	public void setCellValue(Object row, int column) {
		if (this.model.isEmpty()) {
			return;
		}
		int rowIndex = this.model.indexOfRow((TableRow) row);
		if (rowIndex == -1) {
			return;
		}
		if (!(this.model instanceof AbstractTableModel)) {
			return;
		}
		((AbstractTableModel) this.model).fireTableCellUpdated(rowIndex, column);
	}

	@Override
	public HierarchicalTableModel getRootModel() {
		return this.model;
	}

	/**
	 * Calls expandAll on each of its own children that is a HierarchicalTableModel; other children
	 * are passed over.
	 */
	public void disposeAll() {
		int j = this.getChildCount();
		for (int i = 0; i < j; i++) {
			Object row = this.getChild(i);
			if (row instanceof HierarchicalTableModel) {
				((HierarchicalTableModel) row).expandAll();
			}
		}
	}

}
