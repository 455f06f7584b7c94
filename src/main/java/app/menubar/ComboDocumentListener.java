/*
 * Marks the owning ComboEditor as edited on every insert, removal or attribute change of the
 * document it listens to; nothing here clears the flag.
 */
package app.menubar;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ComboDocumentListener implements DocumentListener {
	final ComboEditor owner;

	ComboDocumentListener(ComboEditor o) {
		owner = o;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.edited = true;
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.edited = true;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.edited = true;
	}
}
