package app.table;

import app.store.StoreBase;

/**
 * Store that reports itself as always available.
 */
class CalculatorRowState extends StoreBase {

	final CalculatorRowSource owner;

	CalculatorRowState(CalculatorRowSource owner) {
		this.owner = owner;
	}

	@Override
	protected boolean isAvailable() {
		return true;
	}
}
