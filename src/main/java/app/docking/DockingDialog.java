/*
 * A dialog that hosts docking. Every constructor builds a BorderLayout content pane with a central
 * panel handed to a new DockingConstants manager, and that manager is also returned as the layout
 * storage root. The active flag, true by default, decides whether dispose tears down the manager,
 * the panel reference and the menu bar.
 */
package app.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import layout.store.LayoutStorage;

public class DockingDialog extends JDialog implements DockingHost {

	private DockingManager dockingManager;
	private JPanel dockingPanel;
	/**
	 * Read by dispose. When it is false, disposing the dialog leaves the manager, the panel and
	 * the menu bar untouched.
	 */
	protected boolean active = true;

	/**
	 * Each constructor calls initLayout last, after the superclass has built the root pane and its
	 * content pane.
	 */
	public DockingDialog() throws HeadlessException {
		initLayout(this.getContentPane());
	}

	public DockingDialog(Frame owner) throws HeadlessException {
		super(owner);
		initLayout(this.getContentPane());
	}

	public DockingDialog(Frame owner, boolean b) throws HeadlessException {
		super(owner, b);
		initLayout(this.getContentPane());
	}

	public DockingDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		initLayout(this.getContentPane());
	}

	public DockingDialog(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		initLayout(this.getContentPane());
	}

	public DockingDialog(Dialog owner) throws HeadlessException {
		super(owner);
		initLayout(this.getContentPane());
	}

	public DockingDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initLayout(this.getContentPane());
	}

	public DockingDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		initLayout(this.getContentPane());
	}

	public DockingDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		initLayout(this.getContentPane());
	}

	protected void initLayout(Container contentPane) {
		// Root-pane checking is off while the panel is installed and is restored in finally even
		// if setup throws.
		setRootPaneCheckingEnabled(false);

		try {
			contentPane.setLayout(new BorderLayout());
			// Unlike the frame and applet hosts, this panel keeps its default opacity.
			dockingPanel = new JPanel();
			contentPane.add(dockingPanel, BorderLayout.CENTER);
			dockingManager = createDockingManager(dockingPanel);
		} finally {
			setRootPaneCheckingEnabled(true);
		}
	}

	/**
	 * Subclasses can override this to supply another manager. It is called from the constructors,
	 * so an override runs before subclass field initialisers.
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
		// Docking teardown runs only while active, and only after the dialog's own dispose has
		// finished.
		if (isDockingActive()) {
			dockingPanel = null;
			// The manager is released once and set to null, so a second dispose does not release
			// it again.
			if (dockingManager != null) {
				dockingManager.release();
				dockingManager = null;
			}
			// Menu bar cleanup stops when there is no root pane or no menu bar. Otherwise the bar
			// is emptied and detached.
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

	protected boolean isRootPaneChecking() {
		return isRootPaneCheckingEnabled();
	}

	protected void setRootPaneChecking(boolean enabled) {
		setRootPaneCheckingEnabled(enabled);
	}

	/**
	 * When false, dispose skips all docking teardown.
	 */
	public boolean isDockingActive() {
		return active;
	}

	public void setDockingActive(boolean active) {
		this.active = active;
	}
}
