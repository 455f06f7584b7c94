/*
 * Swing action that toggles autohide for one dockable through its docking manager and records an
 * undo entry first. Its label and tooltip come from the dockable's text lookup.
 */
package app.docking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AutohideAction extends AbstractAction {

	public AutohideAction(DockableComponent dockable) {
		super(dockable.getText("DockableFrameTitlePane.autohideText"));

		this.dockable = dockable;

		this.putValue(Action.SHORT_DESCRIPTION, dockable.getText("DockableFrameTitlePane.autohideTooltip"));
	}

	/**
	 * Enabled only when the dockable is unlocked, docked and autohide-capable, and a manager
	 * exists that allows autohide.
	 */
	public boolean isEnabled() {
		if (dockable.isLocked()) {
			return false;
		}
		
		if (dockable.isDocked()) {
			if ((!dockable.isAutohideCapable()) || dockable.getDockingManager() == null
					|| !dockable.getDockingManager().canAutohide()) {
				return false;
			}
			else {
				return super.isEnabled();
			}
		}

		return false;
	}

	public void actionPerformed(ActionEvent evt) {
		dockable.getDockingManager().addUndoEntry(dockable.getText("Undo.toggleAutohide"));
		dockable.getDockingManager().toggleAutohide(dockable.getKey());
	}

    final DockableComponent dockable;

}
