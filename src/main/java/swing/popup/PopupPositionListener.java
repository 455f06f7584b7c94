package swing.popup;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A listener that reports hides and moves of the popup's owner.
 */
class PopupPositionListener extends ComponentAdapter {
    /**
     * The popup being notified by this listener.
     */
    final Popup2 popup;


    /**
     * Constructs a new listener for the given popup.
     *
     * @param popup The parent popup for which this listener is being constructed.
     */
    PopupPositionListener(Popup2 popup) {
        this.popup = popup;
    }

    /**
     * Notifies the popup that the observed component was hidden.
     *
     * @param event The hide event.
     */
    @Override
    public void componentHidden(ComponentEvent event) {
        // A hide of the owner is passed on as a general owner state change.
        popup.onOwnerStateChanged();
    }

    /**
     * Notifies the popup when the owner's on-screen location is unknown
     * or differs from the last recorded one.
     *
     * @param event The move event.
     */
    @Override
    public void componentMoved(ComponentEvent event) {
        try {
            // If there is no owner or no recorded location, the move is always reported.
            if (popup.ownerComponent != null && !(popup.lastOwnerLocation == null)) {
                // Reported only when the on-screen location has really changed, so repeated moves
                // to the same spot are ignored.
                if (!(popup.ownerComponent.getLocationOnScreen().equals(popup.lastOwnerLocation))) {
                    popup.onOwnerMoved();
                }
            }
            else {
                popup.onOwnerMoved();
            }
        }
        catch (Exception e) {
            // getLocationOnScreen() throws when the owner is not showing; ignore.
        }
    }
}
