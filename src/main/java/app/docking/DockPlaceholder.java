package app.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The place of the workspace in a docking panel: it holds the workspace component, belongs to
 * its manager, and remembers the component in it that last had the focus.
 */
public class DockPlaceholder extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DockingManager dockingManager;
	private final FocusHandler focusHandler = new FocusHandler(this);
	private Component workspace;
	private Component lastFocused;

	public DockPlaceholder(DockingManager dockingManager) {
		super(new BorderLayout());
		this.dockingManager = dockingManager;
		setOpaque(false);
	}

	public DockingManager getDockingManager() {
		return dockingManager;
	}

	public Component getWorkspace() {
		return workspace;
	}

	/** Shows the component as the workspace; the focus it gets is remembered. */
	public void setWorkspace(Component workspace) {
		if (this.workspace != null) {
			this.workspace.removeFocusListener(focusHandler);
			remove(this.workspace);
		}
		this.workspace = workspace;
		lastFocused = null;
		if (workspace != null) {
			workspace.addFocusListener(focusHandler);
			add(workspace, BorderLayout.CENTER);
		}
		revalidate();
	}

	/** Whether no view of the manager is docked in the workspace (its centre). */
	public boolean isEmpty() {
		for (String key : dockingManager.getDockableKeys()) {
			DockableComponent d = dockingManager.getDockableComponent(key);
			if (d.isDocked() && d.getSide() == DockableComponent.SIDE_CENTER) {
				return false;
			}
		}
		return true;
	}

	public Component getLastFocusedComponent() {
		return lastFocused;
	}

	public void setLastFocusedComponent(Component c) {
		lastFocused = c;
	}
}
