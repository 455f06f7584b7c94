package app.menubar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Primary (OK) action of an ExComboBoxPopup's popup dialog: the panel's value becomes the combo
 * box's selection and the dialog closes with result 0. Name, icon and enabled state follow the
 * combo's editor primary action.
 */
class ComboAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final ExComboBoxPopup owner;

	ComboAction(ExComboBoxPopup owner) {
		super("OK");
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (owner.popupPanel != null) {
			owner.exComboBox.setSelectedItem(owner.popupPanel.getValue());
		}
		if (owner.popupDialog instanceof ComboPopupDialog) {
			((ComboPopupDialog) owner.popupDialog).close(0);
		}
	}
}
