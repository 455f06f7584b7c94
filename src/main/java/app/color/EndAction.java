/*
 * Handles Ctrl+End by asking the combo box to select its last item; handleKeyNavigation applies it
 * through the combo or the selection manager.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

class EndAction<E> extends AbstractAction {
	private static final long serialVersionUID = 5305502700089335457L;
	
	final ColorEditor selectionManager;
	final BaseComboBox comboBox;
	
	EndAction(BaseComboBox combo, ColorEditor selectionManager) {
		this.comboBox = combo;
		this.selectionManager = selectionManager;
	}

	
	public void actionPerformed(ActionEvent e) {
		comboBox.handleKeyNavigation(selectionManager, KeyEvent.VK_END);
	}
}
