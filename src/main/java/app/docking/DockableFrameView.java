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

	public abstract Rectangle getBounds2();

	public abstract void setBounds2(Rectangle rectangle);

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
	 * getDockingManager3 and getOwnerManager are separate properties, and each has its own setter.
	 */
	public abstract DockingManager getDockingManager3();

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
	 * Two docking forms share target, side and index. One sizes by two ratios and takes a
	 * resizable flag. The other takes a single size.
	 */
	public abstract void dock(JComponent target, int side, int index, double ratioX,
			double ratioY, boolean resizable);

	public abstract void dock(JComponent target, int side, int index, int size);

	public abstract void open();

	public abstract void close();

	public abstract void pack();

	public abstract void setVisible(boolean visible);

	public abstract boolean isVisible();

	public abstract void setCenterComponent(Component component);

	public abstract Component getTitleBar();

	public abstract void setRootPane(RootPaneContainer rootPane);

	public abstract void setResizable(boolean resizable);

	public abstract void setLocationRatio(double relative, double offset);

	/**
	 * Both variants derive bounds from a preview rectangle, one using pixel offsets and the other
	 * an owner component.
	 */
	public abstract Rectangle computeBounds(Rectangle preview, int offsetX, int offsetY);

	public abstract Rectangle computeBoundsFor(Rectangle preview, Component owner);

	public abstract DockingManager getOwnerManager();

	public abstract void setOwnerManager(DockingManager ownerManager);

	public abstract JLayeredPane getLayeredPane2();

}
