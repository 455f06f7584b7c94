/*
 * Item listener that, on each combo selection, sets the panel editor's column class from the table
 * model.
 */
package app.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ColumnSelectionListener implements ItemListener {
    ColumnSelectionListener(ColumnFilterPanel owner1) {
        this.owner = owner1;
    }

    final ColumnFilterPanel owner;

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            int selectedColumn = owner.columnCombo.getSelectedIndex();
            // Index 0 is the blank entry, so it maps to a null class and the rest shift down by
            // one.
            if (selectedColumn != 0)
                owner.filterPanel.setColumnClass(owner.model.getColumnClass(selectedColumn - 1));
            else
                owner.filterPanel.setColumnClass( (Class<?>) null);
        }
    }
}
