/*
 * Forwards display properties from the main table to viewTable when Settings.ON_CLASSIC_SEL is 0.
 * Each change event is matched by property name down a chain of checks, and the first match is
 * handled before the method returns. For the line and grid properties, the value is read back from
 * the main table rather than taken from the event.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Copies property changes of the main table to the view table.
 */
class TableStyleListener implements PropertyChangeListener {

    final HeaderBoxTable panel;

    TableStyleListener(HeaderBoxTable paramSinglePanel) {
        this.panel = paramSinglePanel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
        final HeaderBoxTable local = this.panel;
        boolean bool = Settings.ON_CLASSIC_SEL == 0;

        boolean bool2 = "autoResizeMode".equals(paramPropertyChangeEvent.getPropertyName());
        if (bool) {
            if (bool2) {
                // The event's new value is the Integer resize mode, applied unchanged.
                local.viewTable.setAutoResizeMode(((Integer) paramPropertyChangeEvent.getNewValue()).intValue());
                if (bool) {
                    return;
                }
            }
            bool2 = "tableHeader".equals((paramPropertyChangeEvent.getPropertyName()));
        }

        if (bool) {
            if (bool2) {
                // A tableHeader change means the main table has a new header object, so the
                // panel's header mouse listeners are added again.
                local.addHeaderMouseListeners();
                if (bool) {
                    return;
                }
            }
            bool2 = "showHorizontalLines".equals(paramPropertyChangeEvent.getPropertyName());
        }
        if (bool) {
            if (bool2) {
                // Swing fires this event after the value is set, so the main table's getter
                // already returns the new setting.
                local.viewTable.setShowHorizontalLines(local.table.getShowHorizontalLines());
                if (bool) {
                    return;
                }
            }
            bool2 = "showVerticalLines".equals(paramPropertyChangeEvent.getPropertyName());
        }

        if (bool) {
            if (bool2) {
                local.viewTable.setShowVerticalLines(local.table.getShowVerticalLines());
                if (bool) {
                    return;
                }
            }
            bool2 = "gridColor".equals((paramPropertyChangeEvent.getPropertyName()));
        }

        // gridColor is the last check; a name matching none of the five properties leaves
        // viewTable unchanged.
        if (bool2)
            local.viewTable.setGridColor(local.table.getGridColor());
    }

}
