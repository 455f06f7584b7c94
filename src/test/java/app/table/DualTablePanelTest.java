/*
 * Runs a DualTablePanel's named actions over a four-item list model and reads each table back as
 * its first-column values joined together. The expected values show that a reorder in the right
 * table also reorders the shared list model. They also show that the right table's rows stay put
 * when an item is inserted into that model.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.DefaultListModel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Picking items into the right table, reordering them and putting them back. */
class DualTablePanelTest {

    private static String rows(JTable table) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < table.getRowCount(); i++) {
            sb.append(table.getValueAt(i, 0));
        }
        return sb.toString();
    }

    @Test
    void movesPickedRowsAndReordersThem() {
        DefaultListModel<String> items = new DefaultListModel<>();
        for (String s : new String[] {"a", "b", "c", "d"}) {
            items.addElement(s);
        }
        DualTablePanel picker = new DualTablePanel(items);
        // Rows 1 and 3, b and d, are selected together.
        picker.leftTable.getSelectionModel().setSelectionInterval(1, 1);
        picker.leftTable.getSelectionModel().addSelectionInterval(3, 3);
        // The picked items leave the left table in their own order; a and c remain.
        picker.runAction("moveRight");
        assertEquals("ac", rows(picker.leftTable));
        assertEquals("bd", rows(picker.rightTable));

        picker.rightTable.getSelectionModel().setSelectionInterval(1, 1);
        // d moves above b; in the list model d is put at b's index 1, giving a, d, b, c rather
        // than a swap of b and d.
        picker.runAction("moveUp");
        assertEquals("db", rows(picker.rightTable));
        assertEquals("adbc", String.join("", java.util.Collections.list(items.elements())));
        // The selection follows the moved row to index 0.
        assertEquals(0, picker.rightTable.getSelectedRow());

        // Putting e at the front of the list leaves the right table unchanged.
        items.add(0, "e");
        assertEquals("db", rows(picker.rightTable));
        picker.runAction("moveAllLeft");
        assertEquals("", rows(picker.rightTable));
        // After everything goes back left, index 1 of the panel's own selection model is not
        // selected.
        assertFalse(picker.getSelectionModel().isSelectedIndex(1));
    }
}
