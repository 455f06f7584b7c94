/*
 * Combo model on ComboBase whose boxes are non-editable EditableComboBox instances, formatted by
 * the span renderers that the lookup supplies for the given index and column.
 */
package app.table;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import app.color.ComboHost;
import app.color.EditableComboBox;

class LookupComboModel extends ComboBase {
	
	private static final long serialVersionUID = 6796931878361962037L;
	final ValueLookup lookup;
	final int index;
	final int column;
	final PropertyTable table;

	LookupComboModel(PropertyTable paramPropertyTable, Object[] paramArrayOfObject, Class paramClass, ValueLookup paramValueLookup, int paramInt1, int paramInt2) {
		super(paramArrayOfObject, paramClass);
		this.table = paramPropertyTable;
		this.lookup = paramValueLookup;
		this.index = paramInt1;
		this.column = paramInt2;	
		// The combo box is made in the super constructor, before these fields are set.
		comboBox.setFormatter(this.lookup.getSpanRenderers(this.index, this.column));
	}

	/**
	 * Builds on an empty DefaultComboBoxModel with no value class. Neither create method reads a
	 * field of this class, so both can run from the super constructor before the fields are set.
	 */
	@Override
	public ComboHost createComboBox() {
		return createComboBox(new DefaultComboBoxModel<Object>(), null);
	}

	@Override
	public EditableComboBox createComboBox(ComboBoxModel paramComboBoxModel, Class<?> paramClass) {
		EditableComboBox localEditableComboBox = new EditableComboBox(paramComboBoxModel, paramClass);
	    localEditableComboBox.setEditable(false);
	    return localEditableComboBox;
	}
}
