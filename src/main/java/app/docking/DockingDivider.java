/*
 * A split-pane divider whose mouse input goes to a DockableMouseHandler and is gated by the
 * docking manager of its enclosing DockingGroup; resizing counts as enabled when there is no split
 * pane or no manager.
 */
package app.docking;

import java.awt.Component;
import java.awt.Cursor;

public class DockingDivider extends layout.store.SplitDivider {

	public DockingDivider(layout.store.ResizableSplitPane parent) {
		super(parent);

		// The divider shows the default cursor when docking resize is disabled at construction.
		if (!isDockingActive())
			setCursor(Cursor.getDefaultCursor());
	}

	protected app.store.DividerMouseHandler createMouseHandler() {
		return new DockableMouseHandler(this);
	}

	final boolean isDockingActive() {
		DockingManager manager;

		if (splitPane == null)
			return true;

		manager = ((DockingGroup) splitPane).getDockingManager();

		if (manager == null)
			return true;

		return getDockingManager4().isDividerResizeEnabled();
	}

	final DockingManager getDockingManager4() {
		return ((DockingGroup) splitPane).getDockingManager();
	}

	/**
	 * Prefers the pane just before this divider, then the one after it, and returns null when
	 * neither is a resizable DockableComponent.
	 */
	final DockableComponent findDockableComponent() {
		int index = splitPane.getDividerIndex(this);
		Component parent = splitPane.getPaneAt(index);

		if (parent instanceof DockableComponent &&
				((DockableComponent) parent).isResizable())
			return (DockableComponent) parent;

		parent = splitPane.getPaneAt(index + 1);
		return parent instanceof DockableComponent &&
				((DockableComponent) parent).isResizable() ? (DockableComponent) parent : null;
	}

}
