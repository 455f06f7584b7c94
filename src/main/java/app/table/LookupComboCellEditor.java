package app.table;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import app.color.ComboHost;
import app.color.EditableComboBox;

/**
 * Combo-box cell editor for a single cell.
 * Lists the values provided by a {@link ValueLookup} and does not allow custom text.
 */
class LookupComboCellEditor extends ComboBase {
	private static final long serialVersionUID = 6796931878361962037L;

	/** owner table */
	final MetaTable table;
	final ValueLookup metaProvider;
	/**
	 * Row and column are the view indexes of the edited cell, fixed when the editor is created;
	 * they become stale if the view is re-sorted during the edit.
	 */
	final int row, column;
	
	LookupComboCellEditor(MetaTable table, Object[] list, Class<?> valueClass,
			ValueLookup metaProvider, int row, int column) {
		super(list, valueClass);

		this.table = table;
		this.metaProvider = metaProvider;
		this.row = row;
		this.column = column;
		// The combo box is made in the super constructor, before these fields are set.
		comboBox.setFormatter(metaProvider.getSpanRenderers(table.convertRowIndexToModel(row),
				table.convertColumnIndexToModel(column)));
	}

	@Override
	public ComboHost createComboBox() {
		return createComboBox(new DefaultComboBoxModel<Object>(), null);
	}

	@Override
	public EditableComboBox createComboBox(ComboBoxModel model, Class<?> formatClass) {
		ComboHost comboBox = new EditableComboBox(model, formatClass);
		// Setting editable to false limits the choice to the listed values, with no free text.
		comboBox.setEditable(false);
		return (EditableComboBox) comboBox;
	}
	
}
