package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import app.matcher.Filter2;
import app.matcher.NotMatcher;

/** The header boxes of a filter header: the filter a value-list choice makes, and the editor's checks. */
class HeaderBoxFiltersTest {

    private static Filter2 choose(DataTable box, boolean multiple, Object... chosen) {
        DefaultComboBoxModel<Object> combo = new DefaultComboBoxModel<>(new Object[] {"(All)", "a", "b", "c"});
        FilterComboSelectionListener listener = new FilterComboSelectionListener(box, combo, null, multiple, new Object[] {"a", "b", "c"});
        listener.itemStateChanged(new ItemEvent(new JComboBox<>(), ItemEvent.ITEM_STATE_CHANGED, chosen, ItemEvent.SELECTED));
        return box.filterSet.get(box.filterColumn);
    }

    @Test
    void aValueChoiceLetsTheChosenValuesThroughOrKeepsThemOutAndAllClearsIt() {
        DataTable box = new DataTable();
        box.bindModel(new DefaultTableModel(new Object[] {"Name"}, 3), 0, true);

        Filter2 include = choose(box, false, "a", "b");
        assertTrue(include.matches("a"));
        assertFalse(include.matches("c"));

        // outside include mode the filter is the negation of the values left unchosen
        box.setIncludeMode(false);
        Filter2 exclude = choose(box, false, "a");
        assertTrue(exclude instanceof NotMatcher);
        assertTrue(exclude.matches("a"));
        assertFalse(exclude.matches("b"));

        assertNull(choose(box, false, "(All)"));
    }

    @Test
    void aSingleChoiceFiltersByTheItemAtItsPlaceAmongTheItems() {
        ColumnAwareTable box = new ColumnAwareTable();
        box.bindModel(new DefaultTableModel(new Object[] {"Count"}, 2), 0, false);
        DefaultComboBoxModel<Object> combo = new DefaultComboBoxModel<>(new Object[] {"(All)", "(Custom...)", 1, 2});
        ComboSelectionListener listener = new ComboSelectionListener(box, new Object[] {1, 2}, null, combo, false);
        JComboBox<Object> source = new JComboBox<>();

        // the item is found past the combo's entries before the first item, and labelled as a cell
        listener.itemStateChanged(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, 2, ItemEvent.SELECTED));
        EqualsFilter<?> chosen = (EqualsFilter<?>) box.filterSet.get(box.filterKey);
        assertEquals(2, chosen.getValue());
        assertEquals("2", chosen.getLabel2());

        listener.itemStateChanged(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, 1, ItemEvent.DESELECTED));
        assertEquals(chosen, box.filterSet.get(box.filterKey));

        listener.itemStateChanged(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, "(All)", ItemEvent.SELECTED));
        assertNull(box.filterSet.get(box.filterKey));
    }

    @Test
    void aKeyOutsideModeZeroClearsTheFilterWhenTheListHasFewerValidatorsThanItsOffset() {
        ColumnAwareTable box = new ColumnAwareTable();
        box.bindModel(new DefaultTableModel(new Object[] {"Name"}, 2), 0, false);
        box.setFilter(new EqualsFilter<Object>("a"), box.sortColumn);
        RowValidator<Object> blank = new SpecialRow<Object>() {
            @Override
            public boolean accepts(TableModel model, int row, Object[] items) {
                return true;
            }

            @Override
            public boolean matches(Object value) {
                return false;
            }
        };
        JList<Object> list = new JList<>(new Object[] {"(All)", "(Custom...)", "a"});
        // one validator after the two fixed rows of the list
        ListKeyHandler handler = new ListKeyHandler(box, false, new RowValidator[] {blank}, 2, 3, null, list);
        KeyEvent key = new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');

        int mode = Settings.mode;
        Settings.mode = 1;
        try {
            handler.keyPressed(key);
        } finally {
            Settings.mode = mode;
        }
        assertNull(box.filterSet.get(box.sortColumn));
        assertTrue(key.isConsumed());
    }

    @Test
    void theEditorTakesOnlyValidAlignments() {
        HeaderBoxCellEditor editor = new HeaderBoxCellEditor();
        assertThrows(IllegalArgumentException.class, () -> editor.setVerticalAlignment(SwingConstants.LEFT));
        assertThrows(IllegalArgumentException.class, () -> editor.setHorizontalAlignment(SwingConstants.TOP));
        editor.setHorizontalAlignment(SwingConstants.RIGHT);

        JTable table = new JTable(new DefaultTableModel(new Object[] {"Name"}, 1));
        ColumnAwareTable box = (ColumnAwareTable) editor.getTableCellEditorComponent(table, "Name", false, 0, 0);
        assertEquals(SwingConstants.RIGHT, box.headerLabel.getHorizontalAlignment());
        assertEquals(0, box.getColumnIndex());
    }
}
