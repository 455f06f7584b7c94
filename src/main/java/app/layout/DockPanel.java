/*
 * Docking applet whose initLayout puts a LayoutPanel into the given pane and wraps it in a
 * DockingDesktop. It then lays out the superclass inside that desktop's main container and binds a
 * NodeWrapperFactory to both managers. asDockingRoot returns that factory, which stays null until
 * initLayout has run.
 */
package app.layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.HeadlessException;

import javax.swing.JMenuBar;

import app.docking.DockingApplet;
import layout.store.LayoutPanel;
import layout.store.LayoutStorage;
import layout.store.NodeWrapperFactory;

public class DockPanel extends DockingApplet implements SessionUserHelper {
	private DockingHost barManager;
	private NodeWrapperFactory dockingManager2;

	public DockPanel() throws HeadlessException {
		super();
	}

	@Override
	protected void initLayout(Container pane) {
		LayoutPanel content = createContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(content, BorderLayout.CENTER);
		// The manager is created before super.initLayout, because that call needs the manager's
		// main container.
		this.barManager = createBarManager(content);
		super.initLayout(barManager.getMainContainer());
		dockingManager2 = new NodeWrapperFactory();
		dockingManager2.bind(getDockableBarManager());
		dockingManager2.bind(getDockingManager());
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

	@Override
	public LayoutStorage asDockingRoot() {
		return dockingManager2;
	}

	@Override
	public JMenuBar getJMenuBar() {
		
		if (DockUtil.mode == 0) {
			if (this.getDockableBarManager() != null) {
				
				// Look for the bar that serves as the menu bar
				for (DockableBar dockable : this.getDockableBarManager().getDockables()) {
					if (DockUtil.mode == 0) {
						// Only DockingContainer bars are tested for the menu-bar flag; if none
						// matches, the applet's own menu bar is returned.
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
	
}
