/*
 * Listens for window state changes and asks the owner to update focus, but only while the owner
 * reports a non-null window owner.
 */
package app.docking;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

class WindowStateHandler implements WindowStateListener
{
  
  final DockingConstants owner;
  
  WindowStateHandler(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void windowStateChanged(WindowEvent event)
  {
    if (this.owner.getWindowOwner() != null) {
      this.owner.updateFocus();
    }
  }
}
