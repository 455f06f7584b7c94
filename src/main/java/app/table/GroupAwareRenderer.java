/*
 * Gives items for a flat cell index, but when groups are shown only cells whose row is selected
 * yield an item. The constructor starts it expanded and not wrapping. The fallback to the
 * inherited item covers a non-HeaderRendererTable, empty, filtered or hidden state, hidden groups,
 * and no RowModel.
 */
package app.table;

import javax.swing.JTable;

public class GroupAwareRenderer extends RowSelectionTable {
	public GroupAwareRenderer(JTable owner) {
		super(owner);
		setExpanded(true);
		setWrapping(false);
	}

	protected Object getItem(int index) {
		if (!(this.component instanceof HeaderRendererTable)) {
			return super.getItem(index);
		}

		HeaderRendererTable table = (HeaderRendererTable) this.component;
		if (isEmpty() || isFiltered(table) || isHidden(table)) {
			return super.getItem(index);
		}
		if (!isShowingGroups()) {
			return super.getItem(index);
		}

		// The index runs row by row, so with 5 columns index 12 gives row 2 and column 2.
		int viewColumn = index % table.getColumnCount();
		int modelColumn = table.convertColumnIndexToModel(viewColumn);

		RowModel model = (RowModel) ModelUtil.findModel(table.getModel(),
			RowModel.class);
		if (model == null) {
			return super.getItem(index);
		}

		int enablingIndex = model.getRowIndex(modelColumn);
		int viewRow = index / table.getColumnCount();
		TableRow row = model.getNode(viewRow);

		// On a CellList row only view column 0 yields an item, keyed by the column of the list's
		// last entry.
		if (row instanceof CellList) {
			CellList list = (CellList) row;
			if (viewColumn == 0) {
				enablingIndex = list.getEntryColumn(list.size() - 1);
			} else {
				return null;
			}
		}

		boolean notSelected = true;

		int[] selection = getSelectedRows();
		for (int i = 0, n = selection.length;i < n;i++) {
			if (selection[i] == enablingIndex) {
				notSelected = false;
				break;
			}
		}

		// only selected cells yield an item
		if (notSelected) {
			return null;
		} else {
			return getCellItem(table, viewRow, viewColumn);
		}
	}
}
