/*
 * Menu action that sets the owning FilterPanel's whole-word option to match the selected state of
 * the menu item that fired it.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class WholeWordAction extends AbstractAction {

	WholeWordAction(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
	}

	private static final long serialVersionUID = -6899280132928742292L;
	final FilterPanel owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		// The cast requires the action to be fired by a JMenuItem.
		JMenuItem localJMenuItem = (JMenuItem)paramActionEvent.getSource();
		this.owner.setWholeWord(localJMenuItem.isSelected());
	}
}
