package app.table;

import app.color.DoubleComboEditor;
import layout.store.Calculator;

/**
 * Calculator combo of a CalculatorTable whose calculator is a CalculatorRowState.
 */
class CalculatorRowSource extends DoubleComboEditor {

	final CalculatorTable owner;

	CalculatorRowSource(CalculatorTable owner) {
		this.owner = owner;
	}

	@Override
	protected Calculator createFormatter() {
		return new CalculatorRowState(this);
	}
}
