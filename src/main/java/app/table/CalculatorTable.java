package app.table;

import app.color.ComboBoxBase;
import app.color.ColorModelBase;

/**
 * Combo cell editor whose list model is a CalculatorRowSource bound back to this editor.
 */
public class CalculatorTable extends ComboCellEditor {

	public static final CellEditor2 calculatorType = new CellEditor2("Calculator");


	public CalculatorTable() {
		super();
	}

	@Override
	public ComboBoxBase createModel() {
		return newCalculatorModel();
	}

	protected ColorModelBase newCalculatorModel() {
		return new CalculatorRowSource(this);
	}

}
