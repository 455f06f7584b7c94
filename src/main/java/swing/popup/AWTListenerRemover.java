package swing.popup;

import java.awt.Toolkit;
import java.security.PrivilegedAction;

/**
 * A privileged action that will unregister a
 * popup's global AWT event listener.
 */
class AWTListenerRemover implements PrivilegedAction<Object> {
    /**
     * The popup instance this remover is cleaning up
     * after.
     */
    final Popup2 popup;

    /**
     * Constructs a new cleanup instance for the given popup.
     *
     * @param popup The popup whose AWT event listener should be removed
     * from the application-wide AWT <b>Toolkit</b> object.
     */
    AWTListenerRemover(Popup2 popup) {
        this.popup = popup;
    }

    @Override
    public Object run() {
        // Uses the popup's current listener reference; nulling it afterwards marks the listener as
        // removed for the popup.
        Toolkit.getDefaultToolkit().removeAWTEventListener(popup.awtEventListener);
        popup.awtEventListener = null;

        return null;
    }
}
