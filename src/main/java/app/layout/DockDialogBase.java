/*
 * Docking dialog that places a LayoutPanel managed by a DockingDesktop in its real content pane,
 * then lets the base dialog lay itself out inside that desktop's main container. initLayout keeps
 * a fixed order: it adds the panel, creates the bar manager around it, runs the superclass layout
 * on the manager's container, and then binds a NodeWrapperFactory to both the bar manager and the
 * docking manager. dispose undoes these steps, and getJMenuBar prefers a dockable flagged as the
 * menu bar over the dialog's own.
 */
package app.layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JMenuBar;

import app.docking.DockingDialog;
import layout.store.LayoutPanel;
import layout.store.LayoutStorage;
import layout.store.NodeWrapperFactory;

public class DockDialogBase extends DockingDialog implements SessionUserHelper {
	private DockingHost barManager;
	private NodeWrapperFactory dockingManager3;

	public DockDialogBase() throws HeadlessException {
		super();
	}

	public DockDialogBase(Frame owner) throws HeadlessException {
		super(owner);
	}

	public DockDialogBase(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public DockDialogBase(Frame owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public DockDialogBase(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
	}

	public DockDialogBase(Dialog owner) throws HeadlessException {
		super(owner);
	}

	public DockDialogBase(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public DockDialogBase(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public DockDialogBase(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
	}

	@Override
	protected void initLayout(Container true_contentpane) {
		LayoutPanel content = createContentPane();
		true_contentpane.setLayout(new BorderLayout());
		true_contentpane.add(content, BorderLayout.CENTER);
		// The bar manager has to exist before super.initLayout, because its main container is what
		// the superclass lays out.
		this.barManager = createBarManager(content);
		super.initLayout(barManager.getMainContainer());

		// The factory is returned by asDockingRoot, so that method gives null until initLayout has
		// run.
		dockingManager3 = new NodeWrapperFactory();
		dockingManager3.bind(getDockableBarManager());
		dockingManager3.bind(getDockingManager());
	}

	/**
	 * Override this to supply a different host; it is called once from initLayout, after the
	 * LayoutPanel has been added to the content pane.
	 */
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

	@Override
	public LayoutStorage asDockingRoot() {
		return dockingManager3;
	}

	@Override
	public void dispose() {
		super.dispose();
		
		// With mode 0, cleanup stops early when docking is not active; otherwise the factory is
		// unbound and released, and the bar manager then shows its bars before being dropped.
		if (DockUtil.mode == 0) {
			if (!this.isDockingActive()) {
				return;
			}
			if (dockingManager3 != null) {
				dockingManager3.unbind();
				dockingManager3 = null;
			}
		}

		if (DockUtil.mode == 0) {
			if (this.barManager == null) {
				return;
			}		
		}
		this.barManager.showBars();
		// Break reference to manager
		this.barManager = null;
	}

	@Override
	public JMenuBar getJMenuBar() {
		
		if (DockUtil.mode == 0) {
			if (this.getDockableBarManager() != null) {
				
				// Look for the bar that serves as the menu bar
				for (DockableBar dockable : this.getDockableBarManager().getDockables()) {
					// The first dockable with the menu-bar flag wins; if none has it, the dialog's
					// own menu bar is returned.
					if (DockUtil.mode == 0) {
						if (dockable.isMenuBar()) {
							return dockable;
						}
					} else {
						return dockable;
					}
				}
			}
		}

		return super.getJMenuBar();
	}
	
}
