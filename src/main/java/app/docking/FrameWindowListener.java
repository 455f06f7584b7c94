/*
 * Relays window events of one DockableFrame: activation and deactivation go to the frame's
 * ActivationListener when one is set, and both closing and closed events are handled by
 * DockingUtil.closeDockable for that frame.
 */
package app.docking;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameWindowListener extends WindowAdapter {

    final DockableFrame frame;

    FrameWindowListener(DockableFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowActivated(WindowEvent event) {
        super.windowActivated(event);
        // Activation coming from another DockableContainer window is not forwarded, so switching
        // between docking windows is not reported as a new activation; deactivation has no such
        // filter.
        if (event.getOppositeWindow() instanceof DockableContainer) return;
        ActivationListener activationLstener = frame.activationListener;
        if (activationLstener == null) return;
        activationLstener.forwardWindowActivated(event);
    }

    @Override
    public void windowDeactivated(WindowEvent event) {
        super.windowDeactivated(event);
        ActivationListener activationLstener = frame.activationListener;
        if (activationLstener == null) return;
        activationLstener.forwardWindowDeactivated(event);
    }

    @Override
    public void windowClosing(WindowEvent event) {
        super.windowClosing(event);
        // Because the frame uses DO_NOTHING_ON_CLOSE, this call is the path through which the
        // close button takes effect.
        DockingUtil.closeDockable(frame.getDockingManager(), frame);
    }

    @Override
    public void windowClosed(WindowEvent event) {
        super.windowClosed(event);
        // Also runs when the window is disposed by code other than the close button.
        DockingUtil.closeDockable(frame.getDockingManager(), frame);
    }
}
