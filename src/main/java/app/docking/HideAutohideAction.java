/*
 * Swing action that calls hideAutohide(0, true) on the docking manager. actionPerformed repeats
 * the enabled checks, so a direct call with no manager or with autohide disallowed does nothing.
 */
package app.docking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class HideAutohideAction extends AbstractAction {
	
	/**
	 * The no-argument superclass constructor leaves NAME unset, so it is put explicitly.
	 */
	public HideAutohideAction(DockableComponent dockable) {
		this.dockable = dockable;
		this.putValue(Action.NAME, dockable.getText("DockableFrameTitlePane.hideAutohideText"));
		this.putValue(Action.SHORT_DESCRIPTION, dockable.getText("DockableFrameTitlePane.hideAutohideTooltip"));
	}

	public boolean isEnabled() {
		if (dockable.getDockingManager() == null) {
			return false;
		}

		if (!dockable.isAutohideAllowed()) {
			return false;
		}
		return super.isEnabled();
	}

	public void actionPerformed(ActionEvent evt) {
		if (dockable.getDockingManager() == null) {
			return;
		}

		if (!dockable.isAutohideAllowed()) {
			return;
		}

		dockable.getDockingManager().hideAutohide(0, true);
	}

    final DockableComponent dockable;

}
