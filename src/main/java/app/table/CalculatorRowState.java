package app.table;

import layout.store.Calculator;

/**
 * Calculator that leaves the Enter and Escape keys unbound, so the table cell editor gets them.
 */
class CalculatorRowState extends Calculator {

	final CalculatorRowSource owner;

	CalculatorRowState(CalculatorRowSource owner) {
		this.owner = owner;
	}

	@Override
	protected boolean hasExtendedKeys() {
		return true;
	}
}
