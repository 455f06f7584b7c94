package layout.store;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The gripper of a title pane or command bar: the handle a dockable view or bar is dragged by. The
 * look and feel paints it through the UI registered as "GripperUI" (horizontal or vertical, active
 * or not); without one it stays blank.
 */
public class DragSource extends JComponent implements SwingConstants {

    private static final long serialVersionUID = 1L;

    private int orientation = HORIZONTAL;
    private boolean active;

    public DragSource() {
        updateUI();
    }

    @Override
    public void updateUI() {
        if (UIManager.get(getUIClassID()) != null) {
            setUI(UIManager.getUI(this));
        }
    }

    @Override
    public String getUIClassID() {
        return "GripperUI";
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        int old = this.orientation;
        this.orientation = orientation;
        if (old != orientation) {
            firePropertyChange("orientation", old, orientation);
            repaint();
        }
    }

    public boolean isActive() {
        return active;
    }

    /** Active while the pane it belongs to is the active one; painted in the active colours. */
    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            repaint();
        }
    }
}
