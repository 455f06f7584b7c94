/*
 * Privileged action that, only when DockingConstants.mode is 0, removes the shared AWT event
 * listener from the default toolkit if one is set, then clears the field.
 */
package app.docking;

import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.security.PrivilegedAction;

final class AwtListenerRemover
  implements PrivilegedAction<Object>
{
  @Override
  public Object run() {
    AWTEventListener listener = DockingConstants.eventListener;
    if (DockingConstants.mode == 0) {
      if (listener != null) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(DockingConstants.eventListener);
      }
      DockingConstants.eventListener = null;
    }
    return null;
  }
}
