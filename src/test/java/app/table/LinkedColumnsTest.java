/*
 * Links a one-row footer table to a two-row main table with ColumnModelSyncListener and
 * ColumnMarginSyncListener. It then removes, resizes and re-adds a main column and checks that the
 * footer's columns and widths follow.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

/** A footer table linked to a main table follows its columns and their widths. */
class LinkedColumnsTest {

    @Test
    void footerFollowsMainColumnsAndWidths() {
        DefaultTableModel data = new DefaultTableModel(new Object[] {"a", "b", "c"}, 2);
        JTable main = new JTable(data);
        JTable footer = new JTable(new DefaultTableModel(new Object[] {"a", "b", "c"}, 1));
        main.getColumnModel().addColumnModelListener(new ColumnModelSyncListener(new JTable[] {main, footer}));
        main.getColumnModel().addColumnModelListener(new ColumnMarginSyncListener(main, footer));

        TableColumn b = main.getColumnModel().getColumn(1);
        // Removing view column 1, model index 1, leaves the footer with model columns 0 and 2.
        main.getColumnModel().removeColumn(b);
        assertEquals(2, footer.getColumnModel().getColumnCount());
        assertEquals(2, footer.getColumnModel().getColumn(1).getModelIndex());

        // Width 140 on main column 0 is copied to footer column 0.
        main.getColumnModel().getColumn(0).setWidth(140);
        assertEquals(140, footer.getColumnModel().getColumn(0).getWidth());

        // Column b goes back at the end of the main model, so the footer's last column is model
        // index 1 and column 0 keeps 140.
        main.getColumnModel().addColumn(b);
        assertEquals(1, footer.getColumnModel().getColumn(2).getModelIndex());
        assertEquals(140, footer.getColumnModel().getColumn(0).getWidth());
    }
}
