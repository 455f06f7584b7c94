package swing.popup;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * A task that requests input focus for the popup's
 * designated focus-target.
 */
class OwnerFocusTask implements Runnable {
    /**
     * The popup instance that created us, and whose focus-target
     * we will focus here.
     */
    final Popup2 popup;

    /**
     * @param popup The popup whose focus-target will receive focus.
     */
    OwnerFocusTask(Popup2 popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // The focus-target may be null or a plain AWT component; only a JComponent gets the
        // request.
        Component comp = popup.getFocusTarget();

        // requestFocus(true) asks for a temporary focus change.
        if (comp instanceof JComponent) {
            ((JComponent)comp).requestFocus(true);
        }
    }
}
