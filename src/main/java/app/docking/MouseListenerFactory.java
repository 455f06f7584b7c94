/*
 * Supplies the mouse input listener to use for a given frame and int type.
 */
package app.docking;

import javax.swing.event.MouseInputListener;

public abstract interface MouseListenerFactory
{
  public abstract MouseInputListener createMouseListener(DockableComponent frame, int type);
}
