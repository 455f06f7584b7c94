/*
 * Reacts to a mouse drag by clearing the view table's row and column selections and resetting its
 * drag state, so the drag leaves no selection behind.
 */
package app.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * On drag, clears the view table's selections, stops its editing and moves focus to the main table.
 */
class DragSelectionHandler extends MouseAdapter {

    final HeaderBoxTable panel;

    DragSelectionHandler(HeaderBoxTable paramSinglePanel) {
        this.panel = paramSinglePanel;
    }

    @Override
    public void mouseDragged(MouseEvent paramMouseEvent) {
        final HeaderBoxTable local = this.panel;
        local.viewTable.getSelectionModel().clearSelection();
        local.viewTable.getColumnModel().getSelectionModel().clearSelection();
        local.viewTable.getDragState().reset();
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        // With the flag true, an active edit is stopped, which commits it, and focus moves to the
        // main table. Otherwise focus goes to the view table.
        if (bool) {
            if (local.viewTable.isEditing()) {
                local.viewTable.getCellEditor().stopCellEditing();
            }
            local.table.requestFocus();
        } else {
            local.viewTable.requestFocus();
        }
    }

}
