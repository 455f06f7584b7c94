/*
 * Handles Page Up by moving the combo selection back by its maximum row count and stopping at the
 * first item; from index 10 with 8 rows it goes to 2.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

class PageUpAction<E> extends AbstractAction {
	private static final long serialVersionUID = -5884680403511235136L;
	
	final ColorEditor selectionManager;
	final BaseComboBox comboBox;
	
	PageUpAction(BaseComboBox combo, ColorEditor selectionManager) {
		this.comboBox = combo;
		this.selectionManager = selectionManager;
	}
	
	
	public void actionPerformed(ActionEvent e) {
		comboBox.handleKeyNavigation(selectionManager, KeyEvent.VK_PAGE_UP);
	}
}
