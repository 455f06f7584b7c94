package app.table;

import app.color.BaseComboBox;

import javax.swing.ComboBoxModel;

import app.color.EditableComboBox;

/**
 * Combo model whose editor shows values formatted by the lookup for one index and column.
 */
class LookupComboModel extends BaseComboBox {
	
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
	}

	@Override
	protected EditableComboBox newComboBox(ComboBoxModel paramComboBoxModel, Class<?> paramClass) {
		EditableComboBox localEditableComboBox = new EditableComboBox(paramComboBoxModel, paramClass);
	    localEditableComboBox.setFormatter(this.lookup.getSpanRenderers(this.index, this.column));
	    localEditableComboBox.setEditable(false);
	    return localEditableComboBox;
	}
}
