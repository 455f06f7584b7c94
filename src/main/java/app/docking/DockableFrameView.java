package app.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;

/**
 * Contract for a dockable frame as a DockingManager handles it: bounds, state flags, docked and
 * floating sizes, content and header, docking, and visibility.
 */
public interface DockableFrameView {

	public abstract Rectangle getOutlineBounds();

	public abstract void setOutlineBounds(Rectangle rectangle);

	public abstract boolean isLightweight();

	public abstract int getState();

	public abstract void setState(int state);

	public abstract boolean isMaximized();

	public abstract void setMaximized(boolean b);

	public abstract boolean isDetached();

	public abstract void setDetached(boolean b);

	public abstract boolean isMaximizable();

	public abstract void setMaximizable(boolean maximazable);

	public abstract boolean isAutohide();

	public abstract void setAutohide(boolean b);

	public abstract Container getContentPane();

	public abstract void setContentPane(Container contentPane);

	public abstract Component getContentComponent();

	public abstract void setContentComponent(Component comp);

	/**
	 * getDockingManager and getOwnerManager are separate properties, and each has its own setter.
	 */
	public abstract DockingManager getDockingManager();

	public abstract void setDockingManager(DockingManager dockingManager);

	public abstract int getDockedWidth();

	public abstract void setDockedWidth(int width);

	public abstract int getDockedHeight();

	public abstract void setDockedHeight(int height);

	public abstract int getFloatX();

	public abstract int getFloatY();

	public abstract int getFloatHeight();

	public abstract JComponent getHeaderComponent();

	/**
	 * Two docking forms take the dragged component and a mouse position. One starts the drag and
	 * takes where in the frame the mouse is (two ratios) and whether the drag comes from another
	 * view. The other follows the mouse and takes the width of the parent.
	 */
	public abstract void dock(JComponent c, int startingMouseX, int startingMouseY,
			double ratioX, double ratioY, boolean originatingFromOtherView);

	public abstract void dock(JComponent c, int currentMouseX, int currentMouseY, int parentWidth);

	public abstract void hideOutline();

	public abstract void hideAndDispose();

	public abstract void disposeOutline();

	public abstract void setVisible(boolean visible);

	public abstract boolean isVisible();

	public abstract void setGlassPane(Component component);

	public abstract Component getGlassPane();

	public abstract void setRootContainer(RootPaneContainer container);

	public abstract void setChangeCursor(boolean changeCursor);

	public abstract void setRatios(double ratioX, double ratioY);

	/**
	 * Both variants convert a rectangle to the content pane, one placed at a mouse position and
	 * the other given in a component's coordinates.
	 */
	public abstract Rectangle convertFloatingBounds(Rectangle rectangle, int x, int y);

	public abstract Rectangle convertBounds(Rectangle rectangle, Component component);

	public abstract DockingManager getOwnerManager();

	public abstract void setOwnerManager(DockingManager ownerManager);

	public abstract JLayeredPane getLayeredPane();

	public abstract int getArcRadius();

	public abstract void setArcRadius(int radius);

}
