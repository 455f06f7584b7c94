package app.table;

import app.color.BaseComboBox;

/**
 * Combo-box editor of primitive boolean cells: true or false, no empty choice.
 */
public class PrimitiveBooleanEditor extends BaseEditor {

	private static final long serialVersionUID = 1L;

	public PrimitiveBooleanEditor() {
		super(BaseComboBox.BOOLEAN_VALUES, Boolean.TYPE);
	}
}
