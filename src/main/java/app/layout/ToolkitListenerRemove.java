package app.layout;

import java.awt.Toolkit;
import java.security.PrivilegedAction;

/**
 * Privileged action that removes the owner desktop from the default toolkit's AWT event listeners,
 * undoing the registration of the add action, and returns null.
 */
class ToolkitListenerRemove implements PrivilegedAction {
	final DockingDesktop owner;
	ToolkitListenerRemove(DockingDesktop owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object run() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.removeAWTEventListener(owner);
		return null;
	}
}
