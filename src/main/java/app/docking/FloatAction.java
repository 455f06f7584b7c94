/*
 * Swing action that sets the floating state of one dockable through the docking manager and
 * records an undo entry first. A flag set at construction decides whether it always floats or
 * toggles the manager's current floating state.
 */
package app.docking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class FloatAction extends AbstractAction {
	
	public FloatAction(DockableComponent dockable) {
		this(dockable, false);
	}

	public FloatAction(DockableComponent dockable, boolean on) {
		super(dockable.getText("DockableFrameTitlePane.floatingText"));
		this.dockable = dockable;

		this.putValue(Action.SHORT_DESCRIPTION, dockable.getText("DockableFrameTitlePane.floatingTooltip"));

		setFloating(on);
	}
	
	/**
	 * Enabled only for a docked, floatable dockable whose manager exists and allows docking.
	 */
	public boolean isEnabled() {
		if (!dockable.isDocked()) {
			return false;
		}

		if (!dockable.isFloatable()) {
			return false;
		}

		if (dockable.getDockingManager() == null) {
			return false;
		}
		else if (dockable.getDockingManager().canDock()) {
			return super.isEnabled();
		}
		else {
			return false;
		}
	}

	public void actionPerformed(ActionEvent evt) {
		// With the flag off, the new state is the opposite of the manager's isFloating, so false
		// becomes true. With the flag on, the result is always true.
		boolean floating = isFloating();

		if (!isFloating()) {
			floating = !dockable.getDockingManager().isFloating();
		}
		else {
			floating = true;
		}

		dockable.getDockingManager().addUndoEntry(dockable.getText("Undo.toggle"));
		dockable.getDockingManager().setFloatingState(dockable.getKey(), floating);
	}
    
    public boolean isFloating() {
		return this.floating;
	}

	public void setFloating(boolean on) {
		this.floating = on;
	}
	
    private boolean floating;
    final DockableComponent dockable;


}
