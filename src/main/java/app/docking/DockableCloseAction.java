/*
 * Provides the close button's action for a dockable, with its label and tooltip read from the
 * docking manager's strings or, without a manager, from the default-locale resource bundle. It is
 * enabled only when the dockable is closable, has a manager, and that manager allows closing. When
 * run, it branches on the docked state: state 0 hides through the manager, and states 1 and 2
 * close through the manager, with state 2 also releasing the component.
 */
package app.docking;

import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DockableCloseAction extends AbstractAction {
	
	public DockableCloseAction(DockableComponent dockable) {
		// The label comes from the same source choice as the tooltip below; it is written as a
		// ternary because the call to super must be the first statement.
		super(dockable.getDockingManager() != null ? dockable.getDockingManager().getString(
				"DockableFrameTitlePane.closeText") : ResourceHolder.getBundle(Locale.getDefault()).getString(
				"DockableFrameTitlePane.closeText"));

		this.dockable = dockable;

		String tooltip = null;
		if (dockable.getDockingManager() == null) {
			Locale locale = Locale.getDefault();
			ResourceBundle bundle = ResourceHolder.getBundle(locale);
			tooltip = bundle.getString("DockableFrameTitlePane.closeTooltip");
		}
		else {
			tooltip = dockable.getDockingManager().getString("DockableFrameTitlePane.closeTooltip");
		}

		this.putValue(Action.SHORT_DESCRIPTION, tooltip);
	}

	/**
	 * Checks run in order: closable, then manager present, then the manager's canClose; only when
	 * all pass does the flag set through setEnabled count.
	 */
	public boolean isEnabled() {
		if (!dockable.isClosable()) {
			return false;
		}

		if (dockable.getDockingManager() == null) {
			return false;
		}
		else if (dockable.getDockingManager().canClose()) {
			return super.isEnabled();
		}
		else {
			return false;
		}
	}

	public void actionPerformed(ActionEvent evt) {
		switch (dockable.getDockedState()) {
		
		case 0: {
			if (dockable.isHidden()) {
				return;
			}

			if (dockable.isMinimized()) {
				return;
			}

			// A null event counts as a normal hide and records an undo entry; only the
			// "hiddenByParentContainer" command skips it.
			if (evt == null || !"hiddenByParentContainer".equals(evt.getActionCommand())) {
				dockable.getDockingManager().addUndoEntry(dockable.getDockingManager().getString("Undo.hide"));
			}

			dockable.getDockingManager().hideDockable(dockable.getKey());
			break;
		}

		case 1: {
			DockableComponent c = dockable.getDockingManager().getDockableComponent(dockable.getKey());
			if (c == null) {
				return;
			}

			if (dockable.isActive()) {
				return;
			}

			dockable.getDockingManager().closeDockable(dockable.getKey());
			break;
		}
		
		case 2: {
			DockableComponent current = dockable.getDockingManager().getDockableComponent(dockable.getKey());
			if (current == null) {
				return;
			}

			if (dockable.isActive()) {
				return;
			}

			// The component is looked up again just before closing, and release runs on it only
			// after closeDockable returns.
			current = dockable.getDockingManager().getDockableComponent(dockable.getKey());

			dockable.getDockingManager().closeDockable(dockable.getKey());
			current.release();
			break;
		}
		}
	}
	
    final DockableComponent dockable;

}
