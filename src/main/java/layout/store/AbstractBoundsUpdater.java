package layout.store;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Sets the bounds of a layout node; the root is laid out again after each change.
 */
public abstract class AbstractBoundsUpdater {

    protected final JComponent root;

    protected AbstractBoundsUpdater(JComponent root) {
        this.root = root;
    }

    /** Gives the node the bounds; the setting says how they were reached (0: a plain update). */
    public abstract void applyBounds(int setting, int x, int y, int width, int height);

    public void update(Rectangle bounds) {
        applyBounds(0, bounds.x, bounds.y, bounds.width, bounds.height);
        root.revalidate();
    }
}
