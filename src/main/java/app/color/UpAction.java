/*
 * Handles Up and keypad Up by moving the combo selection one item back through
 * handleKeyNavigation. An editable combo whose popup is closed only has its popup opened.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

class UpAction<E> extends AbstractAction {
	private static final long serialVersionUID = 2472276835042794474L;

	final ColorEditor selectionManager;
	final BaseComboBox comboBox;
	
	UpAction(BaseComboBox combo, ColorEditor selectionManager) {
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
		// Stepping back from the first item, or from no selection, wraps to the last item.
		comboBox.handleKeyNavigation( selectionManager, KeyEvent.VK_UP);
	}
}
