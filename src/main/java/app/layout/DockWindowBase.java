/*
 * Docking frame that places a LayoutPanel managed by a DockingDesktop in its content pane and lays
 * out the base frame inside that desktop's main container. initLayout creates the panel, then the
 * manager, then runs the superclass layout, and only then binds a NodeWrapperFactory to both
 * managers; asDockingRoot returns that factory. dispose unbinds the factory, shows the bars and
 * drops the manager, and getJMenuBar prefers a dockable flagged as the menu bar.
 */
package app.layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JMenuBar;

import app.docking.DockingFrame;
import layout.store.LayoutPanel;
import layout.store.LayoutStorage;
import layout.store.NodeWrapperFactory;

public class DockWindowBase extends DockingFrame implements SessionUserHelper {
	private DockingHost barManager;
	private NodeWrapperFactory dockingManager4;

	public DockWindowBase() throws HeadlessException {
		super();
	}

	public DockWindowBase(GraphicsConfiguration gc) {
		super(gc);
	}

	public DockWindowBase(String title) throws HeadlessException {
		super(title);
	}

	public DockWindowBase(String title, GraphicsConfiguration gc) {
		super(title, gc);
	}

	@Override
	protected void initLayout(Container pane) {
		LayoutPanel content = createContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(content, BorderLayout.CENTER);
		this.barManager = createBarManager(content);
		// The superclass layout runs inside the manager's container, so the manager must be
		// created first.
		super.initLayout(barManager.getMainContainer());
		dockingManager4 = new NodeWrapperFactory();
		dockingManager4.bind(getDockableBarManager());
		dockingManager4.bind(getDockingManager());
	}

	/**
	 * Override this to supply a different host; it receives the LayoutPanel already added to the
	 * pane.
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
		return dockingManager4;
	}

	@Override
	public void dispose() {
		super.dispose();
		
		// With mode 0, nothing more is done when docking is not active; otherwise the factory is
		// unbound and set to null so a second dispose skips it.
		if (DockUtil.mode == 0) {
			if (!isDockingActive()) {
				return;
			}
			if (dockingManager4 != null) {
				dockingManager4.unbind();
				dockingManager4 = null;
			}
		}

		if (DockUtil.mode == 0) {
			if (this.barManager == null) {
				return;
			}
		}
		// The bars are shown before the manager reference is cleared, and a null manager makes
		// mode 0 return early.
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
					if (DockUtil.mode == 0) {
						// The first dockable with the menu-bar flag wins; if none has it, the
						// frame's own menu bar is returned.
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
