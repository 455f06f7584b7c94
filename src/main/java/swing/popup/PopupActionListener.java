package swing.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener that dismisses the popup with which it is associated.
 *
 * @see swing.popup.Popup2
 */
class PopupActionListener implements ActionListener {
    /**
     * The popup that will be dismissed.
     */
    final Popup2 popup;

    /**
     * @param popup The {@link swing.popup.Popup2} that will be
     * dismissed by this listener.
     */
    PopupActionListener(Popup2 popup) {
        this.popup = popup;
    }

    /**
     * Dismisses the popup on any action event.
     *
     * @param event The event received from the action source; it is
     * not inspected.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Any action event dismisses the popup; its source and command are not looked at.
        popup.dismiss();
    }
}
