/*
 * Handles Down and keypad Down by moving the combo box selection one item forward through
 * handleKeyNavigation. An editable combo whose popup is closed only has its popup opened.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

class DownAction<E> extends AbstractAction {
	private static final long serialVersionUID = 8630117465224110953L;

	final ColorEditor selectionManager;
	final BaseComboBox comboBox;
	
	DownAction(BaseComboBox combo, ColorEditor selectionManager) {
		this.comboBox = combo;
		this.selectionManager = selectionManager;
	}

	
	public void actionPerformed(ActionEvent e) {
		// an editable combo only opens its closed popup on this key
		if (!PopupComponent.ignoreEvents && comboBox.isEditable()) {
			if (!PopupComponent.ignoreEvents ? !comboBox.isPopupVisible() : !comboBox.isPopupVisible()) {
				comboBox.showPopup();
				return;
			}
		}
		// Going past the last item wraps to the first, and with no selection the first item is
		// chosen.
		comboBox.handleKeyNavigation(selectionManager, KeyEvent.VK_DOWN);
	}
}
