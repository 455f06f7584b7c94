package app.color;

import layout.store.Calculator;

/////////////////////////////////////////////////////////////////////// ComboContentPanel

class ComboContentPanel extends ContentPanel {
    final ComboHost owner;

	ComboContentPanel(ComboHost	 owner) {
		// The base constructor asks for the content, so the owner is handed over first
		this(constructing(owner), owner);
	}

	private ComboContentPanel(Object constructing, ComboHost owner) {
		super();
		CONSTRUCTING.remove();
		this.owner = owner;
	}

	/** The owner while the super constructor runs, before the field is set. */
	private static final ThreadLocal<ComboHost> CONSTRUCTING = new ThreadLocal<>();

	private static Object constructing(ComboHost owner) {
		CONSTRUCTING.set(owner);
		return owner;
	}
	
	/**
	 * Returns the owner's existing editor instead of a new one, so the panel and the host share
	 * one editor.
	 */
	protected Calculator createContent() { return (owner != null ? owner : CONSTRUCTING.get()).editor; }
}
