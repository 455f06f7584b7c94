/*
 * Sorts by the action's column while keeping the table's state, then reapplies a width from the
 * header. The table state and row state are saved before the sort and restored after it, and the
 * table is refreshed. A width is read only when the header UI is a FilterHeaderUI whose delegate
 * is a GroupTableHeaderUI.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import app.header.FilterHeaderUI;
import app.menubar.GroupTableHeaderUI;

class FitColumnAction extends AbstractAction {
	private static final long serialVersionUID = 2486571101671652864L;

	final HeaderRendererTable table;
	final JTableHeader header;
	final int column;
	final RowModel model;
	final TableOwner owner;

	FitColumnAction(TableOwner owner,
		HeaderRendererTable table,
		JTableHeader header,
		int column,
		RowModel model) {
		super();
		this.owner = owner;
		this.table = table;
		this.header = header;
		this.column = column;
		this.model = model;
	}

	public void actionPerformed(ActionEvent e) {
		String state = TableCellValues.saveState(this.table);
		String rowState = TableCellValues.saveState(this.table, true);

		// The width stays -1 for any other header UI, so the check below skips the resize.
		int width = -1;
		if (this.header.getUI() instanceof FilterHeaderUI) {
			if (((FilterHeaderUI)this.header.getUI() ).getDelegate()
				 instanceof GroupTableHeaderUI) {
				width = ((GroupTableHeaderUI) ((FilterHeaderUI)this.header.getUI() ).getDelegate() ).
										 getColumnWidth(column);

			}
		}
		model.setSortColumn(column);
		model.applySort();
		TableCellValues.restoreState((JTable) this.table, state);
		TableCellValues.restoreState(this.table, rowState, true);
		TableCellValues.refreshTable(this.table);

		// The column goes through model.getModelIndex and then to a view index; a hidden or
		// out-of-range column ends the action.
		int index = header.getTable().convertColumnIndexToView(model.getModelIndex(column));
		if (index < 0)return;
		if (index >= header.getColumnModel().getColumnCount())return;
		if (width <= 0)return;

		TableColumn column = header.getColumnModel().getColumn(index);
		// Both widths are set, so the column takes the new width now and keeps it as its
		// preference.
		column.setPreferredWidth(width);
		column.setWidth(width);
	}
}
