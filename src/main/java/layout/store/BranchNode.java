package layout.store;

import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A node of a layout that is itself a panel: its bounds are set through the updater it makes.
 */
public abstract class BranchNode extends JPanel {

    private static final long serialVersionUID = 1L;

    private AbstractBoundsUpdater boundsUpdater;

    protected abstract AbstractBoundsUpdater createBoundsUpdater();

    /** Places the node through its updater. */
    public void setNodeBounds(Rectangle bounds) {
        if (boundsUpdater == null) {
            boundsUpdater = createBoundsUpdater();
        }
        boundsUpdater.update(bounds);
    }
}
