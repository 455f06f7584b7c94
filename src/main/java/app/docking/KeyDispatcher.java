/*
 * Forwards each key event to the owner's handleKeyEvent.
 */
package app.docking;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class KeyDispatcher implements KeyEventDispatcher
{
  
  final DockingConstants owner;
  
  KeyDispatcher(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent kEvent) {
    this.owner.handleKeyEvent(kEvent);
    // Returning false leaves the event to the focus manager's normal dispatch, so the owner only
    // observes the keys.
    return false;
  }
}
