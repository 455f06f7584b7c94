package swing.popup;

import java.awt.Component;

import layout.store.DockAcceptor;
import layout.store.DockPane;
import layout.store.DragHandle;

/**
 * A dock-pane acceptor that places a resize handle, wired to the popup's
 * mouse support, in the top vertical slot of a dock pane and clears the
 * bottom vertical slot.
 */
class VerticalTopHandler implements DockAcceptor {
    /**
     * The popup whose mouse support drives the handle.
     */
    final Popup2 popup;

    /**
     * Constructs a new handler for the given popup.
     *
     * @param popup The popup that owns this handler.
     */
    VerticalTopHandler(Popup2 popup) {
        this.popup = popup;
    }

    @Override
    public boolean accept(Component candidate) {
        return (candidate instanceof DockPane);
    }

    @Override
    public void apply(Component owner) {
        // Each apply builds a fresh handle; restore does nothing, so handles from earlier applies
        // stay wired to the same mouse listener.
        DragHandle handle = new DragHandle(4);

        // The same listener object serves both press and motion events, so drags on the handle
        // reach the popup's mouse support.
        handle.addMouseListener(popup.memberHelper.getMouseSupport().getMouseListener());
        handle.addMouseMotionListener(popup.memberHelper.getMouseSupport().getMouseListener());

        ((DockPane)owner).setSlot("VERTICAL_TOP", handle);
        ((DockPane)owner).setSlot("VERTICAL_BOTTOM", null);
    }

    @Override
    public void restore(Component owner) {
    }
}
