package swing.popup;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A listener upon the resizing of the popup that will trigger
 * a layout update.
 */
class ResizeListener extends ComponentAdapter {
    /**
     * The parent popup instance.
     */
    final Popup2 popup;

    /**
     * @param popup The parent popup that is constructing us.
     */
    ResizeListener(Popup2 popup) {
        this.popup = popup;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        /* Detach the popup's resize listener while the layout is updated. */
        popup.removeComponentListener(popup.resizeListener);

        /* Re-layout against the new bounds. */
        popup.updateLayout();

        // Re-attach the resize listener.
        popup.addComponentListener(popup.resizeListener);
    }
}
