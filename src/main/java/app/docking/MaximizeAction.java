/*
 * Swing action that toggles maximize for one dockable through the docking manager. It is enabled
 * only for a maximizable, docked dockable that has a manager.
 */
package app.docking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MaximizeAction extends AbstractAction {

	public MaximizeAction(DockableComponent dockable) {
		super(dockable.getText("DockableFrameTitlePane.maximizeText"));

		this.dockable = dockable;

		this.putValue(Action.SHORT_DESCRIPTION, dockable.getText("DockableFrameTitlePane.maximizeTooltip"));
	}

	public boolean isEnabled() {
		if (!dockable.isMaximizable()) {
			return false;
		}

		if (dockable.getDockingManager() == null) {
			return false;
		}

		if (!dockable.isDocked()) {
			return false;
		}

		return super.isEnabled();
	}

	public void actionPerformed(ActionEvent e) {
		// The undo label depends on whether any dockable is maximized now: none records a maximize
		// entry, and otherwise a restore entry is recorded.
		if (dockable.getDockingManager().getMaximizedDockable() == null) {
			dockable.getDockingManager().addUndoEntry(dockable.getText("Undo.maximize"));
		}
		else {
			dockable.getDockingManager().addUndoEntry(dockable.getText("Undo.restore"));
		}

		dockable.getDockingManager().toggleMaximize(dockable.getKey());
	}

    final DockableComponent dockable;

}
