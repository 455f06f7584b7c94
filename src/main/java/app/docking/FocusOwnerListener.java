/*
 * Watches permanent focus changes to decide whether focus has entered or left the owner's docking
 * area. In mode 0, focus below a DockTarget or DockableContainer sets the owner's focusInDock, and
 * focus elsewhere in the owner's window clears it. When the flag is newly set, setDockFocus(true)
 * runs with the shared focusGuard raised, and the owner moves to the front of activeManagers.
 */
package app.docking;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

class FocusOwnerListener implements PropertyChangeListener
{
  
  final DockingConstants owner;
  
  FocusOwnerListener(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    int mode = DockingConstants.mode;
    //we want to recognize frames getting deep in the containment
    if (!event.getPropertyName().equals("permanentFocusOwner")) {
      return;
    }
    // In mode 0 the event is dropped when there is no permanent focus owner.
    Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    if (mode == 0) {
      if (focus == null) {
        return;
      }
      focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    }
    //a focused root pane is ignored, the deep focused component is used instead
    boolean accepted = focus instanceof JRootPane;
    // In mode 0 a root pane ends the call, and the new value must be a Component. Outside mode 0
    // the call goes on only when the focus owner is a JRootPane.
    if (mode == 0) {
      if (accepted) {
        return;
      }
      accepted = event.getNewValue() instanceof Component;
    }
    if (!accepted) {
      return;
    }
    // From here on, the event's new value is used instead of the focus manager's answer.
    focus = (Component)event.getNewValue(); //deep component
    if (focus == null) {
      return;
    }
    // focused records that dock focus should be pushed to the owner; decided skips the later
    // checks once an ancestor was found.
    boolean focused = false;
    boolean decided = false;
    
    //focus inside a dock target or a docking container claims the dock focus
    Component panel = DockingUtil.findDockableAncestor(this.owner, DockTarget.class, focus);
    if (mode == 0) {
      if (panel != null)
      {
        // Dock focus is claimed when it is not yet held, or when a floating canvas exists whose
        // ownsFrame rejects this owner.
        if ((!this.owner.focusInDock) || ((this.owner.getFloatingCanvas() != null) && (!this.owner.getFloatingCanvas().ownsFrame(this.owner))))
        {
          this.owner.focusInDock = true;
          focused = true;
        }
        decided = true;
      }
      else {
        panel = DockingUtil.findDockableAncestor(this.owner, DockableContainer.class, focus);
      }
    }
    if ((!decided) && (panel != null))
    {
      if (mode == 0)
      {
        if ((!this.owner.focusInDock) || ((this.owner.getFloatingCanvas() != null) && (!this.owner.getFloatingCanvas().ownsFrame(this.owner))))
        {
          this.owner.focusInDock = true;
          focused = true;
        }
        decided = true;
      }
      else {
        // Outside mode 0 the flag is only read, never changed.
        focused = this.owner.focusInDock;
      }
    }
    //focus elsewhere in the owner's window gives the dock focus up
    if (!decided) {
      if (SwingUtilities.getWindowAncestor(focus) == SwingUtilities.getWindowAncestor(this.owner.getComponent()))
      {
        if (mode != 0) {
          focused = this.owner.focusInDock;
        }
        else if (this.owner.focusInDock)
        {
          this.owner.focusInDock = false;
          focused = true;
        }
      }
    }
    boolean guard = focused;
    // In mode 0 the call stops unless the flag was just set to true, so leaving the dock only
    // clears focusInDock.
    if (mode == 0) {
      if (!guard) {
        return;
      }
      guard = this.owner.focusInDock;
    }
    if (mode == 0) {
      if (!guard) {
        return;
      }
      // guard now holds the previous focusGuard value, which is put back after setDockFocus.
      guard = DockingConstants.focusGuard;
    }
    boolean oldGuard = guard;
    DockingConstants.focusGuard = true;
    this.owner.setDockFocus(true);
    DockingConstants.focusGuard = oldGuard;
    // Removing before inserting at index 0 moves the owner to the front rather than adding a
    // second entry.
    DockingConstants.activeManagers.remove(this.owner);
    DockingConstants.activeManagers.add(0, this.owner);
  }
}
