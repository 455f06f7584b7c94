/*
 * Plain JDialog whose content pane holds a LayoutPanel driven by a DockingDesktop, built from
 * every constructor through initContent. The same bar manager is exposed both as the DockingHost
 * and as the LayoutStorage. getJMenuBar returns the first docking container flagged as the menu
 * bar and otherwise falls back to the dialog's own.
 */
package app.layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JMenuBar;

import layout.store.LayoutPanel;
import layout.store.LayoutStorage;

public class DockJDialog extends JDialog implements DockableBarHost {
	private DockingHost barManager;

	public DockJDialog() throws HeadlessException {
		super();
		initContent(getContentPane());
	}

	public DockJDialog(Frame owner) throws HeadlessException {
		super(owner);
		initContent(getContentPane());
	}

	public DockJDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initContent(getContentPane());
	}

	public DockJDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		initContent(getContentPane());
	}

	public DockJDialog(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		initContent(getContentPane());
	}

	public DockJDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initContent(getContentPane());

	}

	public DockJDialog(Dialog owner) throws HeadlessException {
		super(owner);
		initContent(getContentPane());
	}

	public DockJDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initContent(getContentPane());
	}

	public DockJDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		initContent(getContentPane());
	}

	public DockJDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		initContent(getContentPane());
	}

	public DockJDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		initContent(getContentPane());
	}

	/**
	 * Called from each constructor right after super(...), so any subclass override of
	 * createContentPane or createBarManager runs before that subclass's own fields are
	 * initialised.
	 */
	protected void initContent(Container pane) {
		// Root-pane checking is off for the whole setup, and the finally block turns it back on
		// even if creating the panel or the manager throws.
		setRootPaneCheckingEnabled(false);
		try {
			Container content = createContentPane();
			pane.setLayout(new BorderLayout());
			pane.add(content, BorderLayout.CENTER);
			// The inner panel also gets a BorderLayout before the manager is created around it.
			content.setLayout(new BorderLayout());
			this.barManager = createBarManager(content);
		} finally {
			setRootPaneCheckingEnabled(true);
		}
	}

	protected DockingHost createBarManager(Container content) {	
		return new DockingDesktop(this, content);
	}

	protected LayoutPanel createContentPane() {
		return new LayoutPanel();
	}

	@Override
	public DockingHost getDockableBarManager() {
		return barManager;
	}

	/**
	 * Returns the same object as getDockableBarManager, seen as a LayoutStorage.
	 */
	public LayoutStorage getDockingManager() {
		return barManager;
	}

	@Override
	public JMenuBar getJMenuBar() {
		
		if (DockUtil.mode == 0) {
			if (this.getDockableBarManager() != null) {
				
				// Look for the bar that serves as the menu bar
				for (DockableBar dockable : this.getDockableBarManager().getDockables()) {
					if (DockUtil.mode == 0) {
						// Only DockingContainer instances are tested for the menu-bar flag; other
						// dockables are skipped, and if none match, the dialog's own menu bar is
						// used.
						if (dockable instanceof DockingContainer  && ((DockingContainer)dockable).isMenuBar()) {
							return (DockingContainer)dockable;
						}
					} else {
						return dockable;
					}
				}
			}
		}

		return super.getJMenuBar();
	}

	/**
	 * These protected wrappers give subclasses access to JDialog's root-pane checking flag.
	 */
	protected boolean isPaneCheckingEnabled() {
		return isRootPaneCheckingEnabled();
	}

	protected void setPaneCheckingEnabled(boolean enabled) {
		setRootPaneCheckingEnabled(enabled);
	}

}
