/*
 * Menu action that sets the owner panel's match-start flag to its item's checked state and
 * match-end to the opposite state.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class MenuPairAction extends AbstractAction {

	MenuPairAction(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
	}

	private static final long serialVersionUID = -6899280132928742292L;
	final FilterPanel owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		JMenuItem localJMenuItem = (JMenuItem)paramActionEvent.getSource();
		this.owner.setMatchStart(localJMenuItem.isSelected());
		// Checked gives start true and end false; unchecked gives start false and end true.
		this.owner.setMatchEnd(localJMenuItem.isSelected() ? false : true);
	}
}
