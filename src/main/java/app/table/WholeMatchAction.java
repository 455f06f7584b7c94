/*
 * Menu action that turns start and end anchoring on or off together in the owning FilterPanel,
 * following the selected state of the menu item that fired it.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class WholeMatchAction extends AbstractAction {

	WholeMatchAction(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
	}

	private static final long serialVersionUID = 8104589917788738832L;
	final FilterPanel owner;
	
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		// The event source is cast without a check, so the action must be fired by a JMenuItem.
		JMenuItem localJMenuItem = (JMenuItem)paramActionEvent.getSource();
		this.owner.setMatchStart(localJMenuItem.isSelected());
		this.owner.setMatchEnd(localJMenuItem.isSelected());
	}
}
