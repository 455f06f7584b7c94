/*
 * Adds docking-aware resize tracking to a divider's mouse handling: each handler does nothing
 * unless the divider reports docking active, then runs the inherited behaviour and, for press,
 * drag and release, tells the divider's docking manager about a resize of the adjacent resizable
 * dockable component. A press starts that resize with 0 and drags and a release update it, so the
 * manager sees start before any update.
 */
package app.docking;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class DockableMouseHandler extends app.store.DividerMouseHandler {

    final DockingDivider divider;

    DockableMouseHandler(DockingDivider container) {
        super(container);
        this.divider = container;
    }

    public void mousePressed(MouseEvent evt) {
        if (!divider.isDockingActive())
            return;

        super.mousePressed(evt);
        DockableComponent dockable = this.divider.findDockableComponent();

        if (dockable != null) {
            this.divider.getDockingManager4().startComponentResize((JComponent) dockable, 0);
        }
    }

    public void mouseReleased(MouseEvent evt) {
        if (!divider.isDockingActive())
            return;

        super.mouseReleased(evt);

        // The release update is skipped when the divider has no split pane, because the dockable
        // lookup reads panes from that split pane.
        if (divider.getSplitPane() == null)
            return;

        DockableComponent dockable = this.divider.findDockableComponent();

        if (dockable != null)
            this.divider.getDockingManager4().updateComponentResize((JComponent) dockable);
    }

    public void mouseDragged(MouseEvent evt) {
        if (!divider.isDockingActive())
            return;

        super.mouseDragged(evt);
        DockableComponent dockable = this.divider.findDockableComponent();

        if (dockable != null) {
            this.divider.getDockingManager4().updateComponentResize((JComponent) dockable);
        }
    }

    public void mouseMoved(MouseEvent evt) {
        if (!divider.isDockingActive())
            return;

        if (!app.config.FeatureFlags.isRolloverSupported())
            return;

        super.mouseMoved(evt);
    }

}
