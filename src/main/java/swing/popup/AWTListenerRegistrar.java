package swing.popup;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.security.PrivilegedAction;

/**
 * A privileged action that will add the popup's global AWT event
 * listener for mouse, mouse-motion, window and component events.
 */
class AWTListenerRegistrar implements PrivilegedAction<Object> {
    /**
     * The popup instance that is constructing us.
     */
    final Popup2 popup;

    /**
     * Constructs a new registrar that will post a global AWT event-listener
     * on behalf of the given popup.
     *
     * @param popup The {@link swing.popup.Popup2} instance that will
     * be registered to receive the (global) event notifications.
     */
    AWTListenerRegistrar(Popup2 popup) {
        this.popup = popup;
    }

    @Override
    public Object run() {
        // The masks are distinct single bits, so mixing + and | gives the same union as | alone.
        Toolkit.getDefaultToolkit().addAWTEventListener(popup.awtEventListener,
            AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK +
            AWTEvent.WINDOW_EVENT_MASK | AWTEvent.COMPONENT_EVENT_MASK);

        // The action has no result; null is returned only to satisfy PrivilegedAction.
        return null;
    }
}
