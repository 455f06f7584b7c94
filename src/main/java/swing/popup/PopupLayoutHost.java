package swing.popup;

import layout.store.AbstractBoundsUpdater;
import layout.store.BranchNode;

/**
 * The host-layout component of a popup.
 */
class PopupLayoutHost extends BranchNode {
    /**
     * The popup instance that created this host.
     */
    final Popup2 popup;

    /**
     * Constructs a new host layout component for the given popup.
     *
     * @param popup The parent popup instance.
     */
    PopupLayoutHost(Popup2 popup) {
        this.popup = popup;
    }

    /**
     * Creates an updater that applies bounds to this host through
     * {@link #setBounds(int, int, int, int)}.
     *
     * @return A new updater for this host.
     */
    @Override
    protected AbstractBoundsUpdater createBoundsUpdater() {
        // The host is both the updater's owner and its root component.
        return new PopupBoundsUpdater(this, this);
    }
}
