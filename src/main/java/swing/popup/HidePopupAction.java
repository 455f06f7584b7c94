package swing.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener that will hide the containing popup.
 */
class HidePopupAction implements ActionListener {
    /**
     * The popup that will be hidden.
     */
    final Popup2 popup;

    /**
     * Constructs a new listener to hide the popup.
     *
     * @param popup The parent popup instance that will be hidden.
     */
    HidePopupAction(Popup2 popup) {
        this.popup = popup;
    }

    /**
     * Hides the containing popup.
     *
     * @param event The current action event.  Its source is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // The true argument is passed to hidePopup the same way the ungrab and window-closing
        // paths pass it.
        popup.hidePopup(true);
    }
}
