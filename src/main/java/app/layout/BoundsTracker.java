/*
 * Listens to a window. On a move, hide or resize it asks the owner desktop to update its bars, and
 * on a move or resize it also copies the window's position and size into owner.bounds. With
 * DockUtil.mode 0 the bar update is skipped while the owner's tracking is disabled. A Frame's
 * bounds are not recorded while it is maximized in both directions, so owner.bounds keeps the last
 * size the frame had in its normal state.
 */
package app.layout;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import app.util.InputEvents;

class BoundsTracker extends ComponentAdapter {
    
    final DockingDesktop owner;

    BoundsTracker(final DockingDesktop owner) {
        this.owner = owner;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        updateBarBounds();
        saveFrameBounds(e);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        updateBarBounds();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        updateBarBounds();
        saveFrameBounds(e);
    }

    private void updateBarBounds() {
        if (DockUtil.mode == 0) {
            if (!owner.isTrackingEnabled()) {
                return;
            }
        }
        owner.updateBars();
    }

    private void saveFrameBounds(ComponentEvent e) {
        // Frame is checked first. With mode 0 a component that is a Window but not a Frame is then
        // recorded by the general path at the end of the method, and any other component is
        // ignored.
        boolean matches = e.getComponent() instanceof Frame;
        if (DockUtil.mode == 0) {
            if (matches) {
                Frame w = (Frame)e.getComponent();
                
                if (DockUtil.mode == 0) {
                    // Skip saving while the frame is maximized
                    if (InputEvents.getFrameState(w) != Frame.MAXIMIZED_BOTH) {
                        owner.bounds.x = w.getX();
                        owner.bounds.y = w.getY();
                        owner.bounds.width = w.getWidth();
                        owner.bounds.height = w.getHeight();
                    }
                } else {
                    owner.bounds.height = w.getHeight();
                }
                return;

            }
            matches = e.getComponent() instanceof Window;
        }
        if (!matches) {
            return;
        }
        Window w = (Window)e.getComponent();
        owner.bounds.x = w.getX();
        owner.bounds.y = w.getY();
        owner.bounds.width = w.getWidth();
        owner.bounds.height = w.getHeight();
    }
}
