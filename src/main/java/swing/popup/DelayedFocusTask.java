package swing.popup;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * A focus-management task that requests focus for the popup's
 * focus-target.
 */
class DelayedFocusTask implements Runnable {
    /**
     * The popup whose focus-target is focused here.
     */
    final Popup2 popup;

    /**
     * @param popup The popup whose focus-target is focused here.
     */
    DelayedFocusTask(Popup2 popup) {
        this.popup = popup;
    }

    /**
     * Requests focus for the popup's focus-target, if it is a
     * {@link JComponent}.
     */
    @Override
    public void run() {
        // Does the same as OwnerFocusTask; only a JComponent focus-target is asked for focus.
        Component comp = popup.getFocusTarget();

        if (comp instanceof JComponent) {
            ((JComponent)comp).requestFocus(true);
        }
    }
}
