/*
 * Menu action that makes the owner panel case sensitive exactly when its menu item is checked; the
 * event source must be a JMenuItem, or the cast throws ClassCastException.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class MenuOptionAction extends AbstractAction {

	MenuOptionAction(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
	}

	private static final long serialVersionUID = -6039738571935407801L;
	final FilterPanel owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		JMenuItem localJMenuItem = (JMenuItem)paramActionEvent.getSource();
		this.owner.setCaseSensitive(localJMenuItem.isSelected());
	}
}
