package app.color;

import app.store.ContentEditor;

/////////////////////////////////////////////////////////////////////// ComboContentPanel

class ComboContentPanel extends ContentPanel {
    final ComboHost owner;

	ComboContentPanel(ComboHost	 owner) {
		// The base constructor asks for the content, so the owner is set first
		this.owner = owner;
		super();
	}
	
	/**
	 * Returns the owner's existing editor instead of a new one, so the panel and the host share
	 * one editor.
	 */
	protected ContentEditor createContent() { return (owner).editor; }
}
