package swing.popup;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * A listener that forwards hierarchy changes to the popup.
 */
class HierarchyChangeListener implements HierarchyListener {
    /**
     * The popup with which this listener is interacting.
     */
    final Popup2 popup;

    /**
     * Constructs a new hierarchy-tracking listener, to pass events along
     * to the provided popup.
     *
     * @param popup The popup with which this listener is working.
     */
    HierarchyChangeListener(Popup2 popup) {
        this.popup = popup;
    }

    /**
     * Forwards hierarchy change events to the popup.
     *
     * @param event The current event being parsed.
     */
    @Override
    public void hierarchyChanged(HierarchyEvent event) {
        // Every hierarchy change is forwarded, whatever its change flags.
        popup.onOwnerStateChanged();
    }
}
