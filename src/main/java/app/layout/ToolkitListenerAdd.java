package app.layout;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.security.PrivilegedAction;

/**
 * Privileged action that registers the owner desktop as a global AWT event listener on the default
 * toolkit, then returns null.
 */
class ToolkitListenerAdd implements PrivilegedAction {
	final DockingDesktop owner;
	ToolkitListenerAdd(DockingDesktop owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object run() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The two masks are combined with bitwise OR, so a single registration receives both mouse
		// and mouse-motion events.
		toolkit.addAWTEventListener(owner, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		return null;
	}
}
