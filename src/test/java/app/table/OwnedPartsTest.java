package app.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/**
 * The toggle group's check boxes and apply action, the summary entry of a column's value list,
 * the greying of picked rows and the search items of grouped rows.
 */
class OwnedPartsTest {

    @Test
    void checkBoxesEnableTheirFieldsAndApplyNeedsTextInEachEnabledField() {
        ToggleGroup group = new ToggleGroup();
        List<Object> applied = new ArrayList<>();
        group.addPropertyChangeListener("value", e -> applied.add(e.getNewValue()));
        assertFalse(group.firstField.isEnabled() || group.secondField.isEnabled() || group.thirdField.isEnabled());

        group.enableCheckBox.setSelected(true);
        assertTrue(group.firstField.isEnabled() && group.secondField.isEnabled());
        assertFalse(group.thirdField.isEnabled());

        group.firstField.setText("1");
        new ApplyAction(group).actionPerformed(null);
        assertTrue(applied.isEmpty());

        group.secondField.setText("2");
        group.thirdField.setText("3");
        new ApplyAction(group).actionPerformed(null);
        assertArrayEquals(new String[] { "1", "2", null }, (String[]) applied.get(0));
    }

    @Test
    void aValueListHeadsTheValuesWithASummaryEntry() {
        ColumnAwareTableModel data = (ColumnAwareTableModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ColumnAwareTableModel.class }, (proxy, method, args) -> "Name");
        FilterController controller = new FilterController(data);
        ColumnValueListModel list = new ColumnValueListModel(controller, 0, data);
        assertEquals(0, list.getSize());
        assertEquals("(All)", list.getElementAt(0));

        controller.columnValues = new List[] { new ArrayList<>(Arrays.asList("x", "y", "z")) };
        assertEquals(4, list.getSize());
        assertEquals("(All 3 Names)", list.getElementAt(0));
        assertEquals("x", list.getElementAt(1));
        assertEquals("z", list.getElementAt(3));

        controller.columnValues[0] = new ArrayList<>(Arrays.asList("x"));
        assertEquals("(All 1 Name)", list.getElementAt(0));
    }

    @Test
    void pickedRowsAreGreyedInSingleIntervalModeOnly() {
        DefaultListModel<String> items = new DefaultListModel<>();
        items.addElement("a");
        items.addElement("b");
        DualTablePanel picker = new DualTablePanel(items);
        picker.getSelectionModel().addSelectionInterval(1, 1);
        HighlightingTable table = new HighlightingTable(picker,
                new DefaultTableModel(new Object[][] { { "a" }, { "b" } }, new Object[] { "item" }), true);

        assertTrue(render(table, 1).isEnabled());
        picker.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        assertFalse(render(table, 1).isEnabled());
        assertTrue(render(table, 0).isEnabled());
    }

    private static Component render(HighlightingTable table, int row) {
        return table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
    }

    @Test
    void groupedCellsAreSearchItemsOnlyWhereTheirColumnIsASelectedRow() {
        DefaultTableModel source = new DefaultTableModel(new Object[][] { { "a", 1 }, { "b", 2 } },
                new Object[] { "name", "n" });
        RowModel rows = new RowModel(source);
        rows.setGroupColumns(0);
        HeaderRendererTable table = new HeaderRendererTable(rows);
        GroupAwareRenderer search = new GroupAwareRenderer(table);
        int columns = table.getColumnCount();
        int group = -1;
        int leaf = -1;
        for (int row = 0; row < table.getRowCount(); row++) {
            if (rows.getNode(row) instanceof CellList) {
                group = group < 0 ? row : group;
            } else {
                leaf = leaf < 0 ? row : leaf;
            }
        }

        table.setRowSelectionInterval(1, 1);
        assertNull(search.getItem(group * columns));
        assertNull(search.getItem(leaf * columns));
        assertEquals(table.getValueAt(leaf, 1), search.getItem(leaf * columns + 1));

        table.setRowSelectionInterval(0, 0);
        assertEquals(table.getValueAt(group, 0), search.getItem(group * columns));
        assertNull(search.getItem(group * columns + 1));
        assertNull(search.getItem(leaf * columns + 1));
    }
}
