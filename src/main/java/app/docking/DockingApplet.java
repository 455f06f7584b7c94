/*
 * An applet host whose content pane holds one transparent panel driven by a docking manager. The
 * same manager also serves as the layout storage root. destroy releases the manager and clears the
 * menu bar.
 */
package app.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.HeadlessException;

import javax.swing.JApplet;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import layout.store.LayoutStorage;

public class DockingApplet extends JApplet implements DockingHost {

	private DockingManager dockingManager;
	private JPanel dockingPanel;

	public DockingApplet() throws HeadlessException {
		initLayout(this.getContentPane());
	}

	protected void initLayout(Container contentPane) {
		// Root-pane checking is off while the layout and panel are installed. The finally block
		// turns it back on even if setup throws.
		setRootPaneCheckingEnabled(false);

		try {
			contentPane.setLayout(new BorderLayout());
			dockingPanel = new JPanel();
			dockingPanel.setOpaque(false);
			contentPane.add(dockingPanel, BorderLayout.CENTER);
			dockingManager = createDockingManager(dockingPanel);
		} finally {
			setRootPaneCheckingEnabled(true);
		}
	}

	/**
	 * Subclasses can override this to supply another manager. It runs from the constructor, before
	 * any subclass field initialisers.
	 */
	protected DockingManager createDockingManager(Container container) {
		return new DockingConstants(this, container);
	}

	public DockingManager getDockingManager() {
		return dockingManager;
	}

	public LayoutStorage asDockingRoot() {
		return dockingManager;
	}

	public void destroy() {
		super.destroy();
		dockingPanel = null;

		// The manager is released once and then set to null, so a repeated destroy skips the
		// release.
		if (dockingManager != null) {
			dockingManager.release();
			dockingManager = null;
		}

		// Menu bar cleanup stops when there is no root pane or no menu bar. Otherwise the bar's
		// items are removed and the bar is detached.
		JRootPane p = getRootPane();

		if (p == null)
			return;

		JMenuBar menuBar = getRootPane().getJMenuBar();

		if (menuBar == null)
			return;

		menuBar = getJMenuBar();
		menuBar.removeAll();
		setJMenuBar(null);
	}

	protected boolean isRootPaneChecking() {
		return isRootPaneCheckingEnabled();
	}

	protected void setRootPaneChecking(boolean enabled) {
		setRootPaneCheckingEnabled(enabled);
	}

}
