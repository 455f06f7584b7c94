/*
 * A frame that hosts docking. Each constructor gives the content pane a BorderLayout with one
 * transparent central panel managed by a new DockingConstants, which also serves as the layout
 * storage root. The fields are protected so subclasses can reach them. dispose releases the
 * manager and clears the menu bar only while active is true.
 */
package app.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import layout.store.LayoutStorage;

public class DockingFrame extends JFrame implements DockingHost {

	protected DockingManager dockingManager;
	protected JPanel dockingPanel;
	/**
	 * Consulted by dispose. When it is false, the manager, the panel and the menu bar survive
	 * disposal.
	 */
	protected boolean active = true;

	public DockingFrame() throws HeadlessException {
		initLayout(this.getContentPane());
	}

	public DockingFrame(GraphicsConfiguration configuration) {
		super(configuration);
		initLayout(this.getContentPane());
	}

	public DockingFrame(String title) throws HeadlessException {
		super(title);
		initLayout(this.getContentPane());
	}

	public DockingFrame(String title, GraphicsConfiguration configuration) {
		super(title, configuration);
		initLayout(this.getContentPane());
	}

	protected void initLayout(Container contentPane) {
		// Checking stays off only for the setup block and is turned back on in finally even if
		// setup fails.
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
	 * Subclasses can override this to supply another manager. It runs during construction, before
	 * subclass fields are set.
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

	public void dispose() {
		super.dispose();
		// Teardown follows the frame's own dispose and happens only while docking is active.
		if (isDockingActive()) {
			dockingPanel = null;
			// The manager is released once and nulled, so a repeated dispose does not release it
			// twice.
			if (dockingManager != null) {
				dockingManager.release();
				dockingManager = null;
			}
			// Menu bar cleanup stops when there is no root pane or no menu bar.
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
	}

	public boolean isDockingActive() {
		return active;
	}

	public void setDockingActive(boolean active) {
		this.active = active;
	}

	protected boolean isRootPaneChecking() {
		return isRootPaneCheckingEnabled();
	}

	protected void setRootPaneChecking(boolean enabled) {
		setRootPaneCheckingEnabled(enabled);
	}

}
