/*
 * Registers DockingConstants.eventListener with the default AWT toolkit for a fixed event mask, as
 * a privileged action that returns null.
 */
package app.docking;

import java.awt.Toolkit;
import java.security.PrivilegedAction;

final class AwtListenerInstaller
  implements PrivilegedAction<Object>
{
  @Override
  public Object run()
  {
    Toolkit.getDefaultToolkit().addAWTEventListener(DockingConstants.eventListener, 524340L);
    return null;
  }
}
