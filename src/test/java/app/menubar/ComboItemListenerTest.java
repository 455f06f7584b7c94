/*
 * Tests ComboItemListener, which turns a choice in the header filter popup's combo into a filter
 * for a column. A TableHeaderDecorator subclass records each applyFilter call instead of filtering
 * the table. Choosing a value applies an EqualsFilter on it, a deselection applies nothing, and
 * choosing (All) applies null.
 */
package app.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.matcher.Filter2;
import app.table.EqualsFilter;

/** The header filter popup's combo: the chosen entry becomes the filter of the popup's column. */
class ComboItemListenerTest {

    @Test
    void aChosenValueFiltersTheColumnOnItAndAllClearsTheFilter() {
        JTable table = new JTable(new DefaultTableModel(new Object[][] { { "a" }, { "b" } }, new Object[] { "Name" }));
        List<Filter2> applied = new ArrayList<>();
        List<Integer> columns = new ArrayList<>();
        // applyFilter is overridden to capture each filter and column instead of acting on the
        // header.
        TableHeaderDecorator ui = new TableHeaderDecorator(table.getTableHeader(), new CellRendererPane()) {
            @Override
            public void applyFilter(Filter2 filter, int column) {
                applied.add(filter);
                columns.add(column);
            }
        };
        ui.tableModel = table.getModel();
        ui.columnIndex = 0;
        // groupRowIndex is 3 while columnIndex is 0, and both recorded calls get column 3, so the
        // column passed to applyFilter comes from groupRowIndex.
        ui.groupRowIndex = 3;
        Object[] values = { "a", "b" };
        DefaultComboBoxModel<Object> entries = new DefaultComboBoxModel<>(new Object[] { "(All)", "a", "b", "(Custom...)" });
        JComboBox<Object> combo = new JComboBox<>(entries);
        // values holds only the selectable data, without the (All) and (Custom...) rows of the
        // combo model.
        ComboItemListener listener = new ComboItemListener(ui, values, null, entries, false);

        listener.itemStateChanged(new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED, "b", ItemEvent.SELECTED));
        // A DESELECTED event adds no call, so the three events below give only two applied
        // filters.
        listener.itemStateChanged(new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED, "b", ItemEvent.DESELECTED));
        listener.itemStateChanged(new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED, "(All)", ItemEvent.SELECTED));

        assertEquals(2, applied.size());
        assertEquals("b", ((EqualsFilter<?>) applied.get(0)).getValue());
        // The EqualsFilter's text is its value, b.
        assertEquals("b", ((EqualsFilter<?>) applied.get(0)).getText());
        assertNull(applied.get(1));
        assertEquals(List.of(3, 3), columns);
    }
}
