/*
 * Hosts this popup as the only content of a lazily created dockable and shows it in a container
 * window that the docking manager gives for the owner's window. A non-null window marks the popup
 * as shown. When the popup is disposed while attached and its key is unregistered, the dockable is
 * registered with the manager at state 1, using its current screen bounds. setDetached toggles a
 * bound "detached" property and switches the window's border and opacity between two looks.
 */
package app.docking;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

import swing.popup.Popup2;
import layout.store.PreviewWindow;
import app.ui.BorderLookup;

public abstract class FloatingFrameController extends Popup2 {
	
	public FloatingFrameController(DockingManager dockingManager) {
		if (dockingManager == null) {
			throw new IllegalArgumentException("DockingManager cannot be null.");
		}

		this.dockingManager = dockingManager;
	}

	@Override
	protected void showAt(int x, int y) {
		showAt(x, y, null);
	}

	@Override
	public void showAt(int x, int y, Component owner) {
		if (window != null) {
			return;
		}

		// getDockable calls createDockable only while the field is null; clearing the content pane
		// leaves this popup as its only child.
		dockable = getDockable();
		dockable.setShowTitleBar(false);
		dockable.setVisible(true);
		dockable.getContentPane().removeAll();
		dockable.getContentPane().add(this);

		// If the key is already registered, the frame is removed and no window is made, so the
		// window stays null and a later showAt runs again.
		if (dockingManager.getDockableComponent(dockable.getKey()) != null) {
			dockingManager.removeFrame(dockable.getKey());
			return;
		}

		window = createWindow(owner);
		frameWindow = window;

		// createWindow yields null when the container is not a PreviewWindow, and the dockable
		// then stays added without being positioned or shown.
		if (window == null) {
			return;
		}

		prepareWindow();
		window.pack();

		// The window is packed first so the location is computed from its real size.
		Point p = computeLocation(new Point(x, y), window.getSize(), owner);
		window.setLocation(p.x, p.y);
		updateLayout();
		fireShown();
	}

	@Override
	protected void onDisposing() {
		super.onDisposing();

		if (!isAttached()) {
			return;
		}

		if (dockingManager.getDockableComponent(dockable.getKey()) != null) {
			return;
		}
		else {
			dockable.setDockedState(1);
			// The floating bounds are taken from the current screen position and size before the
			// dockable is handed to the manager.
			dockable.setFloatingBounds(new Rectangle(dockable.getLocationOnScreen(), dockable.getSize()));
			dockingManager.addDockable(dockable);
			window.pack();

			// Any Throwable from setPinned is ignored, so disposal still finishes.
			try {
				dockable.setPinned(true);
			}
			catch (Throwable e) {
			}
		}
	}

	@Override
	protected PreviewWindow createWindow(Component owner) {
		DockableContainer dockableContainer = dockingManager.getContainer(SwingUtilities.getWindowAncestor(owner));
		ContainerCustomizer config = dockingManager.getConfig();

		if (config != null) {
			config.configure(dockableContainer);
		}

		dockableContainer.getContentPane().add(dockable);

		if (dockableContainer instanceof PreviewWindow) {
			return (PreviewWindow) dockableContainer;
		}
		else {
			return null;
		}
	}

	public abstract DockableComponent createDockable();

	public DockableComponent getDockable() {
		if (dockable == null) {
			dockable = createDockable();
		}

		return dockable;
	}
	
    @Override
    public void setDetached(boolean detached) {
		// Setting the same value does nothing and fires no event.
		if (this.detached == detached) {
			return;
		}

		boolean old = this.detached;
		this.detached = detached;

		firePropertyChange("detached", old, this.detached);

		if (detached) {
			dockable.setDesktop(dockingManager.getDesktop());

			// On a veto the field is restored and a reverse change is fired, so listeners see old
			// to new, then new to old; the border and opacity are left as they were.
			try {
				dockable.setDetachedState(true);
			}
			catch (PropertyVetoException e) {
				this.detached = old;
				firePropertyChange("detached", detached, old);
				return;
			}
		}
		else {
			dockable.setShowTitleBar(false);
			refreshFrame(true);
		}

		if (window == null) {
			return;
		}
		else if (this.detached) {
			// Without a state border, detached windows use the resizable border and attached
			// windows use the popup-menu border; opacity is set only once isReady holds, to 255
			// when detached and 56 when attached.
			if (getBorderForState() == null) {
				window.setBorder(BorderLookup.getBorder("Resizable.resizeBorder"));
			}
			else {
				window.setBorder(getBorderForState());
			}

			if (!isReady()) {
				return;
			}

			window.getOpacityHandler().setOpacity(255);
		}
		else {
			if (getBorderForState() == null) {
				window.setBorder(BorderLookup.getBorder("PopupMenu.border"));
			}
			else {
				window.setBorder(getBorderForState());
			}

			if (!isReady()) {
				return;
			}

			window.getOpacityHandler().setOpacity(56);
		}
	}

	private DockingManager dockingManager;
    public DockableComponent dockable;

}
