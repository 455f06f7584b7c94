/*
 * A key action that is always enabled. It forwards every bound key event to the manager's
 * processAction and reports false to the key binding.
 */
package app.docking;

import java.awt.event.ActionEvent;

class DockingAction extends layout.store.KeyAction {

	final DockingConstants manager;

	DockingAction(DockingConstants dm) {
		super();
		this.manager = dm;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean dispatchKeyBinding(ActionEvent evt) {
		manager.processAction(evt);
		return false;
	}

}
