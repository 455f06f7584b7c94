/*
 * Keeps the owning manager's active state in step with window focus. On activation, unless focus
 * came from a DockableContainer, it deactivates the other managers when a dock is focused, then
 * activates the owner if it has an active dock. On deactivation to a window outside the docking
 * system, it clears the main window and deactivates the owner. The owner's activating flag stays
 * true while each handler runs.
 */
package app.docking;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WorkspaceWindowAdapter extends WindowAdapter
{
  
  final DockingConstants owner;
  
  WorkspaceWindowAdapter(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void windowActivated(WindowEvent event)
  {
    int mode = DockingConstants.mode;
    //activation coming from a docking container window is ignored
    boolean set = event.getOppositeWindow() instanceof DockableContainer;
    if (mode == 0) {
      if (set) {
        return;
      }
      // The flag is set before any setActive call and cleared only at the end of the handler.
      this.owner.activating = true;
      set = DockingConstants.isDockFocused();
    }
    if (mode == 0) {
      if (set)
      {
        //deactivate the other managers while this one has the active dock
        synchronized (DockingConstants.managers)
        {
          // The loop runs over a copy of the shared list, made while holding that list's lock.
          DockingManager[] mArray = DockingConstants.managers.toArray(new DockingManager[DockingConstants.managers.size()]);
          for (DockingManager dg : mArray) {
            if ((dg instanceof DockingConstants)) {
              if (dg != this.owner) {
                if (this.owner.hasActiveDock()) {
                  ((DockingConstants)dg).setActive(false);
                }
              }
            }
          }
        }
      }
      set = this.owner.hasActiveDock();
    }
    if (mode == 0) {
      if (set) {
        this.owner.setActive(true);
      }
      this.owner.activating = false;
    }
  }
  
  
  @Override
  public void windowDeactivated(WindowEvent event)
  {
    int mode = DockingConstants.mode;
    //focus going to a window outside the docking system deactivates the dock
    Window oppo = event.getOppositeWindow();
    this.owner.activating = true;
    
    boolean set = false;
    // A null opposite window means focus went to a window of another application, so the dock is
    // deactivated only when hasFocusedFrames is true.
    if (oppo == null)
    {
      boolean mainActive = this.owner.isMainWindowActive();
      if (mode == 0) {
        if (mainActive) {
          this.owner.clearMainWindow();
        }
        set = this.owner.hasFocusedFrames();
      }
    }
    else
    {
      boolean dockWindow = this.owner.isDockWindow(oppo);
      // Moving focus to a dock, floating or owner window leaves the dock active. Any other window
      // clears the main window and deactivates the dock.
      if ((mode == 0) && (!dockWindow)) {
        if (!this.owner.isFloatingWindow(oppo)) {
          if (!this.owner.isOwnerWindow(oppo))
          {
            if (this.owner.isMainWindowActive()) {
              this.owner.clearMainWindow();
            }
            set = true;
          }
        }
      }
    }
    if (mode == 0) {
      if (set)
      {
        if (this.owner.hasActiveDock()) {
          this.owner.setActive(false);
        }
      }
      this.owner.activating = false;
    }
  }
}
