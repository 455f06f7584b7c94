/*
 * JFrame counterpart of the docking dialog. Each constructor puts a LayoutPanel into the content
 * pane, wraps it in a DockingDesktop, and exposes that desktop as both the DockingHost and the
 * LayoutStorage. getJMenuBar returns the first dockable flagged as the menu bar, or otherwise the
 * frame's own menu bar.
 */
package app.layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import layout.store.LayoutPanel;
import layout.store.LayoutStorage;

public class DockJFrame extends JFrame implements DockableBarHost {
	private DockingHost barManager;

	public DockJFrame() throws HeadlessException {
		super();
		// Root-pane checking is set back on in finally, so it is enabled after construction even
		// when initContent throws.
		try {
			initContent(getContentPane());
		} finally {
			setPaneCheckingEnabled(true);
		}
	}

	public DockJFrame(GraphicsConfiguration gc) {
		super(gc);
		try {
			initContent(getContentPane());
		} finally {
			setPaneCheckingEnabled(true);
		}
	}

	public DockJFrame(String title) throws HeadlessException {
		super(title);
		try {
			initContent(getContentPane());
		} finally {
			setPaneCheckingEnabled(true);
		}
	}

	public DockJFrame(String title, GraphicsConfiguration gc) {
		super(title, gc);
		try {
			initContent(getContentPane());
		} finally {
			setPaneCheckingEnabled(true);
		}
	}

	/**
	 * This method does not toggle root-pane checking itself; the constructors re-enable it
	 * afterwards. Because it is called from the constructors, subclass overrides of the factory
	 * methods run before subclass fields are initialised.
	 */
	protected void initContent(Container pane) {

		Container content = createContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(content, BorderLayout.CENTER);
		content.setLayout(new BorderLayout());
		this.barManager = createBarManager(content);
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

	public LayoutStorage getDockingManager() {
		return barManager;
	}

	@Override
	public JMenuBar getJMenuBar() {
		
		if (DockUtil.mode == 0) {
			if (getDockableBarManager() != null) {
				
				// Look for the bar that serves as the menu bar
				for (DockableBar dockable : getDockableBarManager().getDockables()) {
					if (DockUtil.mode == 0) {
						// The first dockable with the menu-bar flag is returned; if there is none,
						// the frame's own menu bar is used.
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

	protected boolean isPaneCheckingEnabled() {
		return isRootPaneCheckingEnabled();
	}

	protected void setPaneCheckingEnabled(boolean enabled) {
		setRootPaneCheckingEnabled(enabled);
	}
}
