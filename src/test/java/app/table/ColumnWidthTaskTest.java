/*
 * Tests width fitting in two steps: a ColumnWidthTask per column computes that column's width into
 * a shared array, then ColumnWidthApplier writes the whole array into the column model.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Column widths are worked out per column, then written; a fixed column and a least width are kept. */
class ColumnWidthTaskTest {

    @Test
    void widthsFitTheCellsButKeepFixedColumnsAndLeastWidths() {
        JTable table = new JTable(new Object[][] {{"a rather long text in the first column", "x", "y"}},
                new Object[] {"A", "B", "C"});
        table.getColumnModel().getColumn(1).setResizable(false);
        int[] widths = {0, 0, 300};
        for (int column = 0; column < 3; column++) {
            // Each task fills only its own slot of widths.
            new ColumnWidthTask(widths, column, table, true, false, true).run();
        }
        assertTrue(widths[0] > 75, "fits the long text");
        // Column 1 is not resizable, so its slot becomes -1, and the applier leaves its default
        // width of 75.
        assertEquals(-1, widths[1]);
        // Column 2 starts at 300, more than its one-letter cell needs, and keeps that width.
        assertEquals(300, widths[2]);

        new ColumnWidthApplier(table.getColumnModel(), widths, table).run();
        assertEquals(widths[0], table.getColumnModel().getColumn(0).getPreferredWidth());
        assertEquals(75, table.getColumnModel().getColumn(1).getPreferredWidth());
        assertEquals(300, table.getColumnModel().getColumn(2).getPreferredWidth());
    }
}
