package app.table;

import app.color.ComboBoxBase;
import app.color.DoubleComboEditor;

/**
 * Combo cell editor whose combo box is a CalculatorRowSource bound back to this editor.
 */
public class CalculatorTable extends ComboCellEditor {

	public static final EditorContext calculatorType = new EditorContext("Calculator");


	public CalculatorTable() {
		super();
	}

	@Override
	public ComboBoxBase createComboBox() {
		return newCalculatorModel();
	}

	protected DoubleComboEditor newCalculatorModel() {
		return new CalculatorRowSource(this);
	}

}
