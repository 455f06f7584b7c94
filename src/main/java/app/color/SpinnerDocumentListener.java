/*
 * Moves the editor's DocumentListener from an old Document to a new one when a "document" property
 * change arrives, so text-change tracking follows a replaced document. A null or non-Document
 * value on either side fails its instanceof test and is skipped.
 */
package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.Document;

class SpinnerDocumentListener implements PropertyChangeListener {
	final ComboBoxBase comboBox;
	final SpinnerComboEditor editor;

	SpinnerDocumentListener(SpinnerComboEditor editor, ComboBoxBase comboBox) {
		this.editor = editor;
		this.comboBox = comboBox;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getNewValue() instanceof Document) {
			((Document) evt.getNewValue()).addDocumentListener(this.editor);
		}

		if (!(evt.getOldValue() instanceof Document)) {
			return;
		}

		((Document) evt.getOldValue()).removeDocumentListener(this.editor);
	}
}
