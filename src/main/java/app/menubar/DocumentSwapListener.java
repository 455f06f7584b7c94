/*
 * Keeps the owning editor's document listener attached to whichever Document the watched property
 * holds, taking it off the old document and putting it on the new one.
 */
package app.menubar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.Document;

class DocumentSwapListener implements PropertyChangeListener {
	final ComboEditor owner;

	DocumentSwapListener(ComboEditor o) {
		owner = o;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pe) {
		int mode = Flags2.mode;
		boolean isDocument = pe.getOldValue() instanceof Document;
		Object newValue;
		if (mode == 0) {
			if (isDocument) {
				((Document) pe.getOldValue()).removeDocumentListener(owner.docListener);
			}
			newValue = pe.getNewValue();
			if (mode != 0) {
				((Document) newValue).addDocumentListener(owner.docListener);
				return;
			}
			isDocument = newValue instanceof Document;
		}
		// A new value that is not a Document, such as null, leaves the listener attached to no
		// document at all.
		if (!isDocument) {
			return;
		}
		// remove first so the listener is never registered twice
		((Document) pe.getNewValue()).removeDocumentListener(owner.docListener);
		newValue = pe.getNewValue();
		((Document) newValue).addDocumentListener(owner.docListener);
	}
}
