/*
 * Reacts to dock events for one DockingConstants owner. After a frame docks, a showing autohide
 * frame may get focus and leaves the owner's pendingDockables. After it undocks, either callback
 * drops the owner's animator and settles which dockable is active, or stops the hover timer
 * instead. Each callback reads DockingConstants.mode once and branches on it.
 */
package app.docking;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

public class DockableEventListener implements DockListener
{
  
  final DockingConstants owner;
  
  protected DockableEventListener(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void onFrameDocking(DockableComponent frame) {}
  
  
  @Override
  public void onFrameDocked(DockableComponent frame)
  {
    int mode = DockingConstants.mode;
    //an autohide frame that has just been shown gets the focus
    //and is taken off the pending list
    boolean show = frame.isAutohideShowing();
    if (mode == 0) {
      if (!show) {
        return;
      }
      // In mode 0 the owner must also hold dock focus; outside it only the autohide check applies.
      show = this.owner.focusInDock;
    }
    if (!show) {
      return;
    }
      Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
      if (mode == 0) {
        // In mode 0, focus already inside the frame ends the call, so the frame is neither
        // refocused nor removed from pendingDockables.
        if ((focus != null) && (focus != frame)) {
          if (SwingUtilities.isDescendingFrom(focus, frame)) {
            return;
          }
        }
        frame.requestFocusInInternalWindow();
      }
      // Outside mode 0 the message is built without first checking the FINE level.
      if ((mode != 0) || (DockingConstants.LOGGER.isLoggable(Level.FINE))) {
        DockingConstants.LOGGER.fine(this.owner.getName() + ":handleOpened dequeuing " + this.owner.pendingDockables.size() + " due to autohide open.");
      }
      DockingUtil.removeFromList(this.owner.pendingDockables, frame);
    }
  
  
  @Override
  public void onFrameUndocking(DockableComponent frame)
  {
    int mode = DockingConstants.mode;
    this.owner.animator = null;
    DockableComponent current = frame;
    if (mode == 0) {
      if (!frame.isAutohideShowing()) {
        return;
      }
      // In mode 0 with an active dockable, it is set again to itself and the call returns before
      // the hover timer is touched.
      current = this.owner.activeDockable;
    }
    if (current != null) {
      this.owner.setActiveDockable(this.owner.activeDockable);
      if (mode == 0) {
        return;
      }
    }
    // With no active dockable, an existing hover timer is stopped and the active dockable is left
    // as is; it is cleared only when there is no timer.
    if (mode == 0) {
      if (this.owner.getHoverTimer() != null) {
        this.owner.getHoverTimer().stop();
        return;
      }
    }
    // Outside mode 0 this runs after the call above, so the active dockable ends as null.
    this.owner.setActiveDockable(null);
  }
  
  
  @Override
  public void onFrameUndocked(DockableComponent frame)
  {
    // Same steps as onFrameUndocking, so both events leave the owner in the same state.
    int mode = DockingConstants.mode;
    this.owner.animator = null;
    DockableComponent current = frame;
    if (mode == 0) {
      if (!frame.isAutohideShowing()) {
        return;
      }
      current = this.owner.activeDockable;
    }
    if (current != null) {
      this.owner.setActiveDockable(this.owner.activeDockable);
      if (mode == 0) {
        return;
      }
    }
    if (mode == 0) {
      if (this.owner.getHoverTimer() != null) {
        this.owner.getHoverTimer().stop();
        return;
      }
    }
    this.owner.setActiveDockable(null);
  }
}
