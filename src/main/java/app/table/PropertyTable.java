package app.table;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A property sheet: a table of the rows of the PropertyModel in its model chain, grouped under
 * category rows unless the model is flat. A special renderer, when set, paints each property's
 * icon before its name.
 */
@SuppressWarnings("serial")
public class PropertyTable extends CategorizedTable {

	private TableCellRenderer specialRenderer;

	public PropertyTable(TableModel model) {
		super(model);
	}

	/** The property model of the table's model chain, or null. */
	public PropertyModel<?> getPropertyModel() {
		TableModel found = ModelUtil.findModel(getModel(), PropertyModel.class);
		return found instanceof PropertyModel ? (PropertyModel<?>) found : null;
	}

	/** Whether the rows are grouped under category rows. */
	public boolean hasCategories() {
		PropertyModel<?> model = getPropertyModel();
		return model != null && !model.isFlat();
	}

	/** The renderer of the icon painted before each property's name, or null for none. */
	public TableCellRenderer getSpecialRenderer() {
		return specialRenderer;
	}

	public void setSpecialRenderer(TableCellRenderer specialRenderer) {
		this.specialRenderer = specialRenderer;
		repaint();
	}
	/*
	 * Selection by property (PropertyPane's actions).
	 */

	/** The property shown in the view row, null outside the rows or without a property model. */
	private PropertyNode nodeAt(int row) {
		PropertyModel<?> model = getPropertyModel();
		if (model == null || row < 0 || row >= getRowCount()) {
			return null;
		}
		int index = ModelUtil.toBaseRowOfModel(getModel(), convertRowIndexToModel(row), model);
		Object node = model.getNodeAt(index);
		return node instanceof PropertyNode ? (PropertyNode) node : null;
	}

	/** The property of the selected row, null when no row is selected. */
	public PropertyNode getSelectedNode() {
		return nodeAt(getSelectedRow());
	}

	/**
	 * Selects the row of the property and scrolls it into view; the selection is cleared when the
	 * property is null or not shown.
	 */
	public void setSelectedProperty(PropertyNode node) {
		for (int row = 0; node != null && row < getRowCount(); row++) {
			if (nodeAt(row) == node) {
				int column = Math.max(getSelectedColumn(), 0);
				changeSelection(row, column, false, false);
				return;
			}
		}
		clearSelection();
	}

	/** Ends an edit still open (its editor refused to stop), dropping its value. */
	public void finishEditing() {
		if (isEditing()) {
			getCellEditor().cancelCellEditing();
		}
	}

	/** Collapses the expanded properties, so only the top-level ones stay shown. */
	public void clearAll() {
		PropertyModel<?> model = getPropertyModel();
		if (model != null) {
			model.collapseRows();
		}
	}
}
