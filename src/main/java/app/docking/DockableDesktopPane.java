/*
 * Desktop pane that owns one docking manager, created in its constructor, and exposes it through
 * the host interface. Layout changes are accepted only while the constructor runs.
 */
package app.docking;

import java.awt.LayoutManager;

import javax.swing.RootPaneContainer;

import app.store.LayoutDesktop;

public class DockableDesktopPane extends LayoutDesktop implements DockingHost {
	
	public DockableDesktopPane() {
		this(null);
	}

	public DockableDesktopPane(RootPaneContainer rpc) {
		super();
		// The flag is cleared in finally, so a failing factory cannot leave later setLayout calls
		// enabled.
		try {
			setInitializing(true);
			dockingManager = createDockingManager(rpc);
		}
		finally {
			setInitializing(false);
		}
	}

	/**
	 * Subclasses may override this to supply another manager; it runs during construction, before
	 * any subclass fields are initialized.
	 */
	protected DockingManager createDockingManager(RootPaneContainer rpc) {
		return new DockingConstants(rpc, this);
	}

	@Override
	public DockingManager getDockingManager() {
		return dockingManager;
	}
	
    private boolean isInitializing() {
		return initializing;
	}

	private void setInitializing(boolean initializing) {
		this.initializing = initializing;
	}
	
	public void setLayout(LayoutManager mgr) {
		if (isInitializing()) {
			super.setLayout(mgr);
		}
	}

	/**
	 * Once the manager has been released it is set to null, so later calls return early and
	 * getDockingManager returns null.
	 */
	public void disposeDockingManager() {
		if (dockingManager == null) {
			return;
		}

		dockingManager.release();
		dockingManager = null;
	}
	
    private boolean initializing;
    private DockingManager dockingManager;

}
