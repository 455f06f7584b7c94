/*
 * Menu action that turns the owner panel's filtering on when its item is checked and off when it
 * is unchecked; the event source must be a JMenuItem.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class ToggleFilterAction extends AbstractAction {

	ToggleFilterAction(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
	}

	private static final long serialVersionUID = 6303911005445246594L;
	final FilterPanel owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		JMenuItem localJMenuItem = (JMenuItem)paramActionEvent.getSource();
		this.owner.setFiltering(localJMenuItem.isSelected());
	}
}
