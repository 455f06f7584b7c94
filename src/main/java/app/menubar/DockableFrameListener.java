/*
 * Reacts to the frame's property changes, one property per event. It restores the regular border
 * on docking, installs a side-specific sliding border when an auto-hidden frame is shown, widens
 * the frame when a title change raises its minimum width, and invalidates the layout when
 * content-pane visibility changes. Events from sources that are not DockableComponents, and all
 * other property names, are ignored.
 */
package app.menubar;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;

import app.docking.DockableComponent;

/**
 * Listens to property changes of a dockable frame, installs the border matching its state and
 * updates its size and layout.
 */
public class DockableFrameListener implements PropertyChangeListener {

    final BasicDockableFrameUI frameUI;

    public DockableFrameListener(BasicDockableFrameUI frameUI) {
        this.frameUI = frameUI;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        Object obj = event.getSource();

        if (!(obj instanceof DockableComponent)) {
            return;
        }
        DockableComponent frame = (DockableComponent) obj;

        Object value = event.getNewValue();

        if ("docked".equals(propertyName)) {
            // Only a change to true reinstalls the border; a change to false leaves the current
            // border in place.
            if (!Boolean.TRUE.equals(value)) {
                return;
            }
            LookAndFeel.installBorder(frameUI.frame, "DockableFrame.border");
            return;
        }

        if ("autohideShowing".equals(propertyName)) {
            if (!Boolean.TRUE.equals(value) || !frame.isAutohide()) {
                return;
            }

            // Orientation is copied from the docking manager's component first, so the east/west
            // choice below follows that component's direction.
            frame.applyComponentOrientation(frame.getDockingManager().getComponent().getComponentOrientation());
            boolean dockableLeftToRight = frame.getComponentOrientation().isLeftToRight();

            // pick the sliding border for the side the frame slides in from
            switch (frame.getSide()) {
                case 1:
                    LookAndFeel.installBorder(frame, "DockableFrame.slidingNorthBorder");
                    break;

                case 2:
                    LookAndFeel.installBorder(frame, "DockableFrame.slidingSouthBorder");
                    break;

                case 4:
                    // In right-to-left orientation the east and west borders swap; side values
                    // other than the four cases install no border.
                    LookAndFeel.installBorder(frame, dockableLeftToRight ? "DockableFrame.slidingEastBorder"
                            : "DockableFrame.slidingWestBorder");
                    break;

                case 8:
                    LookAndFeel.installBorder(frame, dockableLeftToRight ? "DockableFrame.slidingWestBorder"
                            : "DockableFrame.slidingEastBorder");
                    break;
            }
            return;
        }

        if ("title".equals(propertyName)) {
            Dimension dimension = frameUI.frame.getMinimumSize();
            Dimension dimension1 = frameUI.frame.getSize();

            // Only grows: the width is raised to the minimum and the height kept, and a frame
            // already wide enough is left untouched.
            if (dimension.width > dimension1.width) {
                frameUI.frame.setSize(dimension.width, dimension1.height);
            }
            return;
        }

        if ("showContentPane".equals(propertyName)) {
            // Marks the layout stale, so the next validation recomputes sizes with the content
            // pane shown or hidden.
            frameUI.frame.invalidate();
        }
    }
}
