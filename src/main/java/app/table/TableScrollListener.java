/*
 * Links a TreeTable and its scroll pane for TableBinding, mapping view rows to positions in the
 * hierarchical row model's getRows(true) list and back. The list is cached at construction and
 * refetched on every table model change, so both mappings go through the same node objects.
 */
package app.table;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import view.TableBinding;

public class TableScrollListener extends TableBinding implements TableModelListener {

	protected TreeTable table;

	protected List rows;

	public TableScrollListener(TreeTable table, JScrollPane scroller)
	{
		super(table, scroller);
		this.table = table;
		rows = ((HierarchicalTableModel) (this.table.getRowModel())).getRows(true);
		this.table.getModel().addTableModelListener(this);
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		rows = ((HierarchicalTableModel) (table.getRowModel())).getRows(true);
	}

	@Override
	public void scrollToRange(int index0, int index1, boolean select)
	{
		if (select)
		{
			// Selection runs from the smaller index to the larger, so a reversed range of 7..3
			// selects rows 3 to 7; scrolling still targets index1.
			table.getSelectionModel().setSelectionInterval(Math.min(index0, index1), Math.max(index0, index1));
		}
		table.scrollRectToVisible(this.table.getCellRect(index1, 0, false));
	}

	@Override
	public int indexOfRow(int row)
	{
		TableRow node = table.getRowAt(row);
		return node == null ? -1 : rows.indexOf(node);
	}

	@Override
	public int viewIndexOf(int index)
	{
		TableRow node = index < rows.size() ? (TableRow) rows.get(index) : null;
		return table.viewIndexOf(node);
	}

	@Override
	public int getScrollStep()
	{
		return 1;
	}
}
