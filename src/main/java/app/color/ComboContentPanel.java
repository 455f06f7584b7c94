package app.color;

import layout.store.Calculator;

/////////////////////////////////////////////////////////////////////// ComboContentPanel

class ComboContentPanel extends ContentPanel {
    final DoubleComboEditor owner;

	ComboContentPanel(DoubleComboEditor owner) {
		// The base constructor asks for the content, so the owner is handed over first
		this(constructing(owner), owner);
	}

	private ComboContentPanel(Object constructing, DoubleComboEditor owner) {
		super();
		CONSTRUCTING.remove();
		this.owner = owner;
	}

	/** The owner while the super constructor runs, before the field is set. */
	private static final ThreadLocal<DoubleComboEditor> CONSTRUCTING = new ThreadLocal<>();

	private static Object constructing(DoubleComboEditor owner) {
		CONSTRUCTING.set(owner);
		return owner;
	}
	
	/**
	 * Returns the owner's existing calculator instead of a new one, so the panel and the host share
	 * one calculator.
	 */
	protected Calculator createContent() { return (owner != null ? owner : CONSTRUCTING.get()).formatter; }
}
