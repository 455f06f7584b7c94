/*
 * Turns workspace open and close events into state notifications on the DockableComponent held by
 * the event's row entry. In mode 0, entries without such a component are ignored.
 */
package app.docking;

import java.awt.Component;

import layout.store.RowEntry;
import app.events.WorkspaceEvent;
import app.events.WorkspaceEventListener;

class WorkspaceEventAdapter implements WorkspaceEventListener
{
  
  final DockingConstants owner;
  
  WorkspaceEventAdapter(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void onOpen(WorkspaceEvent event)
  {
    // Both callbacks share dispatch, so the event id, not which callback fired, picks the
    // notification.
    dispatch(event);
  }
  
  
  @Override
  public void onClose(WorkspaceEvent event)
  {
    dispatch(event);
  }
  
  
  public void dispatch(WorkspaceEvent event)
  {
    int mode = DockingConstants.mode;
    //no entry, nothing to do
    RowEntry entry = event.getEntry();
    if (mode == 0) {
      if (entry == null) {
        return;
      }
    }
    
    //no component
    Component c = entry.getComponent();
    if (mode == 0) {
      if (c == null) {
        return;
      }
    }
    //only dockable components are handled
    if (mode == 0) {
      if (!(c instanceof DockableComponent)) {
        return;
      }
    }
    DockableComponent dw = (DockableComponent)c;
    
    //not the type of event we care about
    int id = event.getID();
    // In mode 0 only ids 4099 and 4100 pass. Outside mode 0 any id up to 4099 reaches the switch,
    // where every id but 4099 hits default.
    if (mode == 0) {
      if (id < 4099) {
        return;
      }
      if (id > 4100) {
        return;
      }
    }
    else if (id > 4099) {
      return;
    }
    switch (id)
    {
    case 4099: 
      dw.notifyState(4009);
      // Outside mode 0 the break leads on to the 4010 notification, so 4009 and then 4010 are both
      // sent.
      if (mode != 0) {
        break;
      }
      return;
    case 4100: 
      break;
    default: 
      return;
    }
    dw.notifyState(4010);
  }
}
