/*
 * Adapts a DockingConstants manager to MouseListenerFactory and ActivationListener by passing each
 * call straight to it: mouse listeners come from createDockingMouseHandler, and window activation
 * and deactivation events are forwarded unchanged.
 */
package app.docking;

import java.awt.event.WindowEvent;

import javax.swing.event.MouseInputListener;

public class ManagerListenerBridge implements MouseListenerFactory, ActivationListener {

    final DockingConstants manager;

    protected ManagerListenerBridge(final DockingConstants manager) {
        this.manager = manager;
    }

    @Override
    public MouseInputListener createMouseListener(final DockableComponent dockable, final int edgeSize) {
        return manager.createDockingMouseHandler(dockable, edgeSize);
    }

    @Override
    public void forwardWindowActivated(final WindowEvent e) {
        manager.forwardWindowActivated(e);
    }

    @Override
    public void forwardWindowDeactivated(final WindowEvent e) {
        manager.forwardWindowDeactivated(e);
    }
}
