package swing.popup;

import java.awt.Component;

import layout.store.DockAcceptor;
import layout.store.DockPane;
import layout.store.DragHandle;

/**
 * A dock-pane acceptor that places a resize handle, wired to the popup's
 * mouse support, in the bottom vertical slot of a dock pane and clears the
 * top vertical slot.
 */
class VerticalBottomHandler implements DockAcceptor {
    /**
     * The popup whose mouse support drives the handle.
     */
    final Popup2 popup;

    /**
     * Constructs a new handler for the given popup.
     *
     * @param popup The parent popup instance that is creating this
     * handler.
     */
    VerticalBottomHandler(Popup2 popup) {
        this.popup = popup;
    }

    @Override
    public boolean accept(Component candidate) {
        return (candidate instanceof DockPane);
    }

    @Override
    public void apply(Component owner) {
        // Same wiring as VerticalTopHandler; only the handle argument and the slot it fills
        // differ.
        DragHandle handle = new DragHandle(16);

        // One listener handles both button and motion events on the handle.
        handle.addMouseListener(popup.memberHelper.getMouseSupport().getMouseListener());
        handle.addMouseMotionListener(popup.memberHelper.getMouseSupport().getMouseListener());

        ((DockPane)owner).setSlot("VERTICAL_BOTTOM", handle);
        ((DockPane)owner).setSlot("VERTICAL_TOP", null);
    }

    @Override
    public void restore(Component owner) {
    }
}
