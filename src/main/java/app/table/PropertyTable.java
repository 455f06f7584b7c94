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
}
