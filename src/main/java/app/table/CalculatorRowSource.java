package app.table;

import app.color.ColorModelBase;
import app.store.StoreBase;

/**
 * Colour model that supplies a CalculatorRowState as its layout store.
 */
class CalculatorRowSource extends ColorModelBase {

	final CalculatorTable owner;

	CalculatorRowSource(CalculatorTable owner) {
		this.owner = owner;
	}

	@Override
	protected StoreBase createLayoutStore() {
		return new CalculatorRowState(this);
	}
}
