package swing.popup;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A listener that dismisses the popup when the observed component is hidden.
 */
class PopupHiddenListener extends ComponentAdapter {
    /**
     * The popup that will be dismissed.
     */
    final Popup2 popup;

    /**
     * Creates a listener that will dismiss the given popup.
     *
     * @param pop The parent popup.
     */
    PopupHiddenListener(Popup2 pop) {
        this.popup = pop;
    }

    /**
     * Dismisses the popup.
     *
     * @param event The current event being evaluated.
     */
    @Override
    public void componentHidden(ComponentEvent event) {
        // Dismisses on any hide of the observed component, whatever caused it.
        popup.dismiss();
    }
}
