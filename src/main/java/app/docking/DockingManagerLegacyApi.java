/*
 * Declares the older docking operations, every one marked deprecated. They cover lookups of the
 * active, maximized, floating, neighbouring, sibling and last active dockables, and commands that
 * float, show, hide, maximize, restore, move, dock, autohide and remove dockables. They also cover
 * hooks for window and AWT events, a mouse listener factory, and accessors for the layout lock and
 * the docking component.
 */
package app.docking;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public interface DockingManagerLegacyApi {

    @Deprecated
    DockableComponent getActiveDockable();

    @Deprecated
    void floatDockable(DockableComponent dockable, int width, int height);

    @Deprecated
    void showDockable(DockableComponent dockable, int tabIndex, int groupIndex, boolean restore);

    @Deprecated
    void setDockableHidden(DockableComponent dockable, boolean hidden);

    @Deprecated
    void maximizeDockable(DockableComponent dockable);

    @Deprecated
    void restoreDockable(DockableComponent dockable);

    @Deprecated
    void moveDockable(DockableComponent dockable, int x, int y);

    /**
     * Unlike floatDockable, takes full bounds and an activate flag rather than only a width and
     * height.
     */
    @Deprecated
    void floatDockableAt(DockableComponent dockable, Rectangle bounds, boolean activate);

    @Deprecated
    void dockDockableAt(DockableComponent dockable, int index, int side);

    @Deprecated
    DockableComponent getMaximizedDockable();

    @Deprecated
    DockableComponent getFloatingDockable();

    @Deprecated
    DockableComponent getNeighbourDockable(DockableComponent dockable);

    @Deprecated
    DockableComponent getDockableSibling(DockableComponent dockable);

    @Deprecated
    DockableComponent getLastActiveDockable();

    @Deprecated
    void removeDockable(DockableComponent dockable);

    @Deprecated
    void hideAllDockables();

    @Deprecated
    DockingStateInfo getStateAt(int state);

    @Deprecated
    void resetLayout();

    @Deprecated
    JFrame getDockingFrame();

    @Deprecated
    void autohideDockable(DockableComponent dockable);

    @Deprecated
    void handleWindowOpened(WindowEvent event);

    @Deprecated
    void handleWindowClosing(WindowEvent event);

    @Deprecated
    void dispatchAwtEvent(AWTEvent event);

    /**
     * Takes the same parameters as MouseListenerFactory's createMouseListener; because
     * MouseInputListener extends MouseListener, one method returning MouseInputListener can
     * satisfy both interfaces.
     */
    @Deprecated
    MouseListener createMouseListener(DockableComponent dockable, int edgeSize);

    @Deprecated
    boolean isLayoutLocked();

    @Deprecated
    void setLayoutLocked(boolean locked);

    @Deprecated
    boolean isDockingEnabled();

    @Deprecated
    Component getDockingComponent();

    @Deprecated
    void setDockingComponent(Component component);
}
