package app.layout;

import org.w3c.dom.Document;

import layout.model.ProfileListener;

/**
 * Holds a parsed document until run; all the work is in LayoutPersistence.applyLayoutNow.
 */
final class ApplyLayoutLater implements Runnable {
	final DockingDesktop owner;
	final Document document;
	final ProfileListener model;

	ApplyLayoutLater(DockingDesktop owner, Document document, ProfileListener model) {
		this.owner = owner;
		this.document = document;
		this.model = model;
	}

	@Override
	public void run() {
		LayoutPersistence.applyLayoutNow(owner, document, model);
	}
}
