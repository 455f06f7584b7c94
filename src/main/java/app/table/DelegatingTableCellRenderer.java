/*
 * Renders the tree column of a table that is both an ExpandableTable and a CategorizedTable by
 * wrapping a delegate renderer's component inside a cached FocusedCellRenderer. Every other cell,
 * and every other kind of table, falls back to the default label rendering.
 */
package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DelegatingTableCellRenderer extends DefaultTableCellRenderer {
	protected FocusedCellRenderer wrapper;

	protected TableCellRenderer delegate;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Both interfaces are needed, because the code below casts the table to each of them.
		if (!(table instanceof ExpandableTable) || !(table instanceof CategorizedTable)) {
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
		
		RowAccessor model = (RowAccessor) ModelUtil.findModel(
				table.getModel(), RowAccessor.class);
		// The view row is mapped to the row of the RowAccessor model, so the TreeNodeAdapter
		// addresses the underlying data rather than the sorted or filtered view.
		int modelRow = ModelUtil.toBaseRowOfClass(table.getModel(), row, RowAccessor.class);
		if (model == null) {
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
		
		ExpandableTable expandableTable = (ExpandableTable)table;

		// The wrapper is built once, from the first qualifying table, and is then reused for all
		// later cells.
		if (wrapper == null) {
			wrapper = createWrapper((CategorizedTable) table);
		}

		wrapper.setHighlighted(((CategorizedTable)table).isCategoryEnabled());
		// the wrapper is only applied to the tree column
		if (column == ((ExpandableTable)table).getTreeColumn()) {
			wrapper.setNode(new TreeNodeAdapter(model,
					expandableTable, modelRow, "" + value));
			wrapper.setSelected(isSelected);
			wrapper.setFocused(hasFocus);

			TableCellRenderer rend = getDelegate();
			if (rend == null) {
				return wrapper;
			}
			// Focus is passed on only to a ContextSensitiveCellRenderer; any other delegate always
			// draws as unfocused.
			Component rendComponent = rend.getTableCellRendererComponent(
					table, value, isSelected, rend instanceof ContextSensitiveCellRenderer ? hasFocus : false, row, column);
			wrapper.setComponent(rendComponent);

			return wrapper;
		}

		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}

	protected FocusedCellRenderer createWrapper(CategorizedTable table) {
		FocusedCellRenderer wrapper = new FocusedCellRenderer(
				table);
		return wrapper;
	}

	public TableCellRenderer getDelegate() {
		return delegate;
	}

	public void setDelegate(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	public void clearWrapper() {
		if (wrapper == null) {
			return;
		}
		// Detaches the current node but keeps the wrapper for reuse.
		wrapper.setNode((EditableValue) null);
	}
}
