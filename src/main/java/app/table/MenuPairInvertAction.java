/*
 * Menu action that sets both match-start and match-end on the owner panel to the opposite of its
 * item's checked state.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class MenuPairInvertAction extends AbstractAction {

	MenuPairInvertAction(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
	}

	private static final long serialVersionUID = 4377359184417347357L;
	final FilterPanel owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		JMenuItem localJMenuItem = (JMenuItem)paramActionEvent.getSource();
		
		// Checked clears both flags and unchecked sets both, with start set before end.
		this.owner.setMatchStart(!localJMenuItem.isSelected());
		this.owner.setMatchEnd(!localJMenuItem.isSelected());
	}
}
