/*
 * Menu action that switches the owner panel's filtering on when its item becomes unchecked and off
 * when it becomes checked, the reverse of ToggleFilterAction.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class InvertToggleFilterAction extends AbstractAction {

	InvertToggleFilterAction(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
	}

	private static final long serialVersionUID = -6311946973791146482L;
	final FilterPanel owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		JMenuItem localJMenuItem = (JMenuItem)paramActionEvent.getSource();
		this.owner.setFiltering(!localJMenuItem.isSelected());
	}
}
