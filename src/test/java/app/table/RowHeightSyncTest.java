/*
 * Links two Settings tables through one SyncRowHeightListener registered on both row height
 * models, then sets single row heights on either side.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Linked tables keep each row at the tallest height any of them gives it; a locked table keeps its own. */
class RowHeightSyncTest {

    @Test
    void linkedRowsTakeTheTallestHeightUnlessLocked() {
        Settings a = new Settings(new DefaultTableModel(3, 1));
        Settings b = new Settings(new DefaultTableModel(3, 1));
        SyncRowHeightListener sync = new SyncRowHeightListener(new JTable[] {a, b});
        a.getRowHeightModel().addSizeListener(sync);
        b.getRowHeightModel().addSizeListener(sync);
        // Keeps the default height of row 2 to show later that the locked table holds on to it.
        int plain = b.getRowHeight(2);

        a.setRowHeight(1, 40);
        assertEquals(40, b.getRowHeight(1));

        // Lowering row 1 in b to 20 is overruled, because a's 40 is still the tallest.
        b.setRowHeight(1, 20);
        assertEquals(40, b.getRowHeight(1));
        assertEquals(40, a.getRowHeight(1));

        // Once b is locked, a's height of 50 on row 2 no longer reaches b.
        b.setRowHeightLocked(true, false);
        a.setRowHeight(2, 50);
        assertEquals(plain, b.getRowHeight(2));
        assertEquals(50, a.getRowHeight(2));
    }
}
