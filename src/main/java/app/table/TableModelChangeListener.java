/*
 * Calls the panel's applyDefaults when the model changes. When the flag is set, this happens only
 * for a CompoundTableModelEvent that carries no compound event, and only while the panel is not
 * updating a value.
 */
package app.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Applies the panel's defaults when a compound model event carries no compound event.
 */
class TableModelChangeListener implements TableModelListener {

    final HeaderBoxTable panel;

    TableModelChangeListener(HeaderBoxTable paramSinglePanel) {
        this.panel = paramSinglePanel;
    }

    @Override
    public void tableChanged(TableModelEvent paramTableModelEvent) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        // Events arriving while panel.updatingValue is set are ignored. With the flag false, this
        // flag alone decides whether defaults are applied, for any event type.
        boolean bool2 = this.panel.updatingValue;
        if (bool) {
            if (bool2) {
                return;
            }
            bool2 = paramTableModelEvent instanceof CompoundTableModelEvent;
        }
        if (bool) {
            if (!bool2) {
                return;
            }
            // Only a compound event without an inner compound event leads to applyDefaults.
            bool2 = ((CompoundTableModelEvent) paramTableModelEvent).hasCompoundEvent();

        }
        if (!bool2) {
            this.panel.applyDefaults();
        }
    }

}
