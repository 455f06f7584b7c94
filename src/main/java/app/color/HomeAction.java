/*
 * Handles Ctrl+Home by asking the combo box to select its first item; handleKeyNavigation does
 * nothing when the combo is disabled or empty.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

class HomeAction<E> extends AbstractAction {
	private static final long serialVersionUID = -8693235147642042528L;
	
	final ColorEditor selectionManager;
	final BaseComboBox comboBox;
	
	HomeAction(BaseComboBox combo, ColorEditor selectionManager) {
		this.comboBox = combo;
		this.selectionManager = selectionManager;
	}
	
	
	public void actionPerformed(ActionEvent e) {
		comboBox.handleKeyNavigation(selectionManager, KeyEvent.VK_HOME);
	}
}
