package app.table;

import app.color.BaseComboBox;


/**
 * Combo-box column whose choices are BaseComboBox.BOOLEAN_VALUES and whose values are typed as
 * Boolean.
 */
public class BooleanColumn extends BaseEditor {

	
	private static final long serialVersionUID = -6334362979386308011L;

	public BooleanColumn() {
		super(BaseComboBox.BOOLEAN_VALUES, Boolean.class);
	}
}
