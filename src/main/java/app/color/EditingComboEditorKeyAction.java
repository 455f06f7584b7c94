/*
 * Keystroke action for editable combos: once the user has typed an item different from the
 * selection and the caret sits at the end, the key only hides the popup; otherwise the parent's
 * replay runs.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import layout.store.ComponentUtils;

public class EditingComboEditorKeyAction extends ComboEditorKeyAction {
	private static final long serialVersionUID14 = 7772966495998047584L;
	final ComboBoxBase comboBox5;

	public EditingComboEditorKeyAction(ComboBoxBase comboBox, KeyStroke stroke) {
		super(comboBox, stroke);
		this.comboBox5 = comboBox;
	}

	@Override
	public boolean dispatchKeyBinding(ActionEvent e) {
		if (this.comboBox5.isEditing()) {
			// getItem may reparse the typed text here.
			boolean sameItem = ComponentUtils.isEqual(this.comboBox5.getEditor().getItem(), this.comboBox5.getSelectedItem());
			if (!sameItem) {
				if (this.comboBox5.isCaretAtEnd()) { // if cursor stay at end then hide popup
					this.comboBox5.setPopupVisible(false);
					return true;
				}
			}
		}
		return super.dispatchKeyBinding(e);
	}
}
