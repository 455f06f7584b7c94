package swing.popup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * An adapter that will hide the owning popup
 * when a window closing event occurs.
 */
class PopupWindowCloser extends WindowAdapter {
    /**
     * The popup that will be hidden.
     */
    final Popup2 popup;

    /**
     * Creates a new listener that will hide the given popup
     * when the observed window is closing.
     *
     * @param popup The parent popup.
     */
    PopupWindowCloser(Popup2 popup) {
        this.popup = popup;
    }

    /**
     * Hides the containing popup.
     *
     * @param e The window event.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // Only windowClosing hides the popup; windowClosed and other window events are ignored.
        popup.hidePopup(true);
    }
}
