package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** The header menu's column actions: select all or none, reset the columns, fit a column. */
class HeaderMenuActionsTest {

    private static JTable table() {
        return new JTable(new DefaultTableModel(new Object[][] {{"a", "a much longer cell text than the header"}, {"b", "c"}},
                new Object[] {"A", "B", "C"}));
    }

    @Test
    void menuSelectsAllThenNone() {
        JTable table = table();
        JPopupMenu menu = new JPopupMenu();
        new ColumnChooserMenu().populateMenu(table.getTableHeader(), menu, 0);
        JMenuItem all = (JMenuItem) menu.getComponent(0);
        JMenuItem none = (JMenuItem) menu.getComponent(1);
        assertEquals("Select all", all.getText());
        all.doClick();
        assertEquals(2, table.getSelectedRowCount());
        none.doClick();
        assertEquals(0, table.getSelectedRowCount());
    }

    @Test
    void resetRebuildsColumnsInModelOrderKeepingHiddenOnes() {
        JTable table = table();
        ColumnVisibilityController controller = new ColumnVisibilityController();
        table.getColumnModel().moveColumn(2, 0);
        controller.hideColumn(table, 1);
        table.getColumnModel().getColumn(0).setPreferredWidth(300);
        new ResetColumnsAction(controller, "Reset", table).actionPerformed(null);
        assertEquals(List.of(0, 2), ColumnVisibilityController.snapshotVisibility(controller, table));
        assertEquals(75, table.getColumnModel().getColumn(1).getPreferredWidth());
    }

    @Test
    void fitWidensToTheLongestCellAndResetNarrowsAgain() {
        JTable table = table();
        new FitColumnToContentAction(null, table.getTableHeader(), 1).actionPerformed(null);
        int fitted = table.getColumnModel().getColumn(1).getPreferredWidth();
        assertTrue(fitted > 75, "fitted " + fitted);
        new ResetWidthsAction(null, table.getTableHeader()).actionPerformed(null);
        assertEquals(75, table.getColumnModel().getColumn(1).getPreferredWidth());
    }
}
