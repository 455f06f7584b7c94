/*
 * Forwards a tab action event to the action of the DockableComponent that fired it; events from
 * any other source are dropped.
 */
package app.docking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DockTabAction extends AbstractAction {

	final DockTabs pane;

	DockTabAction(DockTabs owner) {
		pane = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object srcTab = evt.getSource();
		if (!(srcTab instanceof DockableComponent)) {
			return;
		}
		((DockableComponent) evt.getSource()).getAction()
				.actionPerformed(evt);
	}
}
