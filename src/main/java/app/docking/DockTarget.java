/*
 * Panel that reports a fixed docking manager and, after laying out its own children, lays out the
 * manager's docking panel again when the manager has an animator with a non-null frame.
 */
package app.docking;

import javax.swing.JPanel;

public class DockTarget extends JPanel implements DockingHost {

    final DockingConstants manager;

    public DockTarget(final DockingConstants manager) {
        this.manager = manager;
    }

    @Override
    public DockingManager getDockingManager() {
        return manager;
    }

    @Override
    public void doLayout() {
        int monitorCycle = DockingConstants.flag;

        super.doLayout();

        if (monitorCycle == 0) {
            if (manager.animator == null) {
                return;
            }
        }
        if (manager.animator.getFrame() == null) {
            return;
        }
        // Invalidated before doLayout so that a later validate also treats the docking panel as
        // needing layout.
        manager.dockingPanel.invalidate();
        manager.dockingPanel.doLayout();
    }
}
