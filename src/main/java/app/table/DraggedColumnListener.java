/*
 * Keeps the view table's header in step with a column drag: as a property listener it copies the
 * dragged column or the drag distance onto viewTable's header and then repaints viewTable, on the
 * path taken when Settings.ON_CLASSIC_SEL is 0.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumn;

/**
 * Mirrors the dragged column and drag distance onto the view table's header.
 */
class DraggedColumnListener implements PropertyChangeListener {

    final HeaderBoxTable panel;

    DraggedColumnListener(HeaderBoxTable paramSinglePanel) {
        this.panel = paramSinglePanel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {

        final HeaderBoxTable local = this.panel;
        boolean bool = Settings.ON_CLASSIC_SEL == 0;

        boolean bool2 = "draggedColumn".equals(paramPropertyChangeEvent.getPropertyName());
        if (bool) {
            if (bool2) {
                // i is 1 only for a TableColumn value; any other value, such as the null a drag
                // ends with, clears the view header's dragged column instead.
                int i = paramPropertyChangeEvent.getNewValue() instanceof TableColumn ? 1 : 0;
                if (bool && i == 0) {
                    local.viewTable.getTableHeader().setDraggedColumn(null);
                } else {
                    if (bool) {
                        i = ((TableColumn) paramPropertyChangeEvent.getNewValue()).getModelIndex();
                    }
                    // The model index is shared by both tables, so it is mapped to viewTable's own
                    // view position; viewTable's columns can sit in a different order from the
                    // source's view positions.
                    i = local.viewTable.convertColumnIndexToView(i);
                    TableColumn localTableColumn = local.viewTable.getColumnModel().getColumn(i);
                    local.viewTable.getTableHeader().setDraggedColumn(localTableColumn);
                    if (!bool) {
                        local.viewTable.getTableHeader().setDraggedColumn(null);
                    }
                }
                // Invalidating and repainting redraws the header with the dragged column; the
                // return stops a draggedColumn event from reaching the distance check.
                local.viewTable.invalidate();
                local.viewTable.repaint();
                if (bool) {
                    return;
                }
            }
            bool2 = "draggedDistance".equals((paramPropertyChangeEvent.getPropertyName()));
        }
        if (bool2) {
            // The new value is an Integer offset, copied unchanged to the view header.
            local.viewTable.getTableHeader().setDraggedDistance(((Integer) paramPropertyChangeEvent.getNewValue()).intValue());
            local.viewTable.invalidate();
            local.viewTable.repaint();
        }
    }

}
