package app.menubar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Secondary (cancel) action of an ExComboBoxPopup's popup dialog: the dialog closes with result
 * -1 and the combo box keeps its selection. Name, icon and enabled state follow the combo's editor
 * secondary action.
 */
class NodeWrapperFactory extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final ExComboBoxPopup owner;

	NodeWrapperFactory(ExComboBoxPopup owner) {
		super("Cancel");
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (owner.popupDialog instanceof ComboPopupDialog) {
			((ComboPopupDialog) owner.popupDialog).close(-1);
		}
	}
}
