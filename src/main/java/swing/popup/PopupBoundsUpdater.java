package swing.popup;

import javax.swing.JComponent;

import layout.store.AbstractBoundsUpdater;

/**
 * A bounds-updating manager for a popup's host-layout.
 */
class PopupBoundsUpdater extends AbstractBoundsUpdater {
    /**
     * The host layout-node for which this updater manages updates.
     */
    final PopupLayoutHost owner;

    /**
     * Creates an updater for the given host.
     *
     * @param owner The host layout node for which this updater will
     * manage updates.
     * @param root The component passed to the base updater.
     */
    PopupBoundsUpdater(PopupLayoutHost owner, JComponent root) {
        // The root goes to the base updater; the owner is the node whose bounds are set.
        super(root);

        this.owner = owner;
    }

    /**
     * Sets the bounds of the host layout node.
     *
     * @param setting Ignored here.
     * @param x The location of this node's left-edge.
     * @param y The location of this node's top-edge.
     * @param width The width to give to this node.
     * @param height The height to give to this node.
     *
     * @see AbstractBoundsUpdater#applyBounds(int, int, int, int, int)
     */
    @Override
    public void applyBounds(int setting, int x, int y, int width, int height) {
        // The setting argument is unused; the bounds are always applied as given.
        owner.setBounds(x, y, width, height);
    }
}
