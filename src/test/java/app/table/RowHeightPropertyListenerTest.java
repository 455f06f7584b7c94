/*
 * Puts one listener on the main table only and checks that a height change spreads out from the
 * main table but does not flow back to it.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Linked tables follow the row height of the table they listen to. */
class RowHeightPropertyListenerTest {

    @Test
    void linkedTablesTakeTheRowHeightOfTheChangedTable() {
        JTable main = new JTable(3, 2);
        JTable header = new JTable(3, 1);
        JTable footer = new JTable(3, 1);
        JTable[] linked = {main, header, footer};
        // Only main carries the listener, even though all three tables are in the linked array.
        main.addPropertyChangeListener(new RowHeightPropertyListener(main, linked));

        main.setRowHeight(31);
        assertEquals(31, header.getRowHeight());
        assertEquals(31, footer.getRowHeight());

        // Footer has no listener, so its change does not reach main, which keeps 31.
        footer.setRowHeight(12);
        assertEquals(31, main.getRowHeight());
    }
}
