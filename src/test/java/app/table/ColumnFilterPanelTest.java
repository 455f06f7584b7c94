package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.sort.NumberComparators;

/** The sort item panel: the chosen column decides which comparators its editor offers. */
class ColumnFilterPanelTest {

    @Test
    void theChosenColumnsTypeDecidesTheComparatorAndDisablingReachesTheChildren() {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Size"}, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 1 ? Integer.class : String.class;
            }
        };
        ColumnFilterPanel panel = new ColumnFilterPanel(model);
        assertEquals(-1, panel.getSelectedColumn());

        panel.setSelectedColumn(1);
        panel.setFilter(NumberComparators.ABSOLUTE);
        assertEquals(NumberComparators.ABSOLUTE, panel.getFilter());
        panel.setActive(false);
        assertFalse(panel.isActive());

        // back to the empty entry: the editor has no column type, so no comparator
        panel.setSelectedColumn(-1);
        assertNull(panel.getFilter());

        panel.setEnabled(false);
        assertFalse(panel.columnCombo.isEnabled());
        assertFalse(panel.isEnabled());
    }
}
