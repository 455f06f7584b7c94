/*
 * Swing action that asks the docking manager to dock one dockable by its key. Its label and
 * tooltip come from the dockable's text lookup.
 */
package app.docking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DockAction extends AbstractAction {
    
	public DockAction(DockableComponent dockable) {
		super(dockable.getText("DockableFrameTitlePane.dockableText"));

		this.dockable = dockable;

		this.putValue(Action.SHORT_DESCRIPTION, dockable.getText("DockableFrameTitlePane.dockableTooltip"));
	}

	/**
	 * Each check returns false on the first failure. The base enabled flag is consulted only when
	 * a manager exists, the dockable is off the desktop, the manager allows docking, and the
	 * dockable is floatable but neither movable nor autohide-allowed.
	 */
	public boolean isEnabled() {
		if (dockable.getDockingManager() == null) {
			return false;
		}

		if (dockable.isOnDesktop()) {
			return false;
		}

		if (!dockable.getDockingManager().canDock()) {
			return false;
		}

		if (!dockable.isFloatable()) {
			return false;
		}

		if (dockable.isMovable()) {
			return false;
		}

		if (dockable.isAutohideAllowed()) {
			return false;
		}

		return super.isEnabled();
	}

	public void actionPerformed(final ActionEvent e) {
		dockable.getDockingManager().dockDockable(dockable.getKey());
	}
	
    final DockableComponent dockable;

}
