/*
 * Tests ColumnVisibilityController through the actions of a column menu. ColumnRemoveAction hides
 * a column, ColumnToggleListener hides or shows one according to the check box that fired, and
 * ClearColumnsAction puts the order back. A hidden column keeps its TableColumn object and
 * settings, and returns at the place its model index gives it among the visible columns.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

/** Hiding and showing table columns through the column menu's actions. */
class ColumnVisibilityControllerTest {

    /**
     * Lists the model index of each visible column in view order.
     */
    private static List<Integer> visible(JTable table) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < table.getColumnCount(); i++) list.add(table.getColumnModel().getColumn(i).getModelIndex());
        return list;
    }

    private static void toggle(ColumnVisibilityController controller, JTable table, int column, boolean on) {
        // The on or off state reaches the listener only through this box as the event source.
        JCheckBox box = new JCheckBox("c", on);
        new ColumnToggleListener(controller, table, column, "C" + column)
                .actionPerformed(new ActionEvent(box, ActionEvent.ACTION_PERFORMED, "c"));
    }

    @Test
    void hiddenColumnComesBackAtItsModelPlace() {
        JTable table = new JTable(new DefaultTableModel(new Object[] {"A", "B", "C", "D"}, 2));
        ColumnVisibilityController controller = new ColumnVisibilityController();
        TableColumn b = table.getColumnModel().getColumn(1);
        b.setPreferredWidth(123);
        // The action is called with a null event.
        new ColumnRemoveAction(controller, "Hide", table, 1).actionPerformed(null);
        toggle(controller, table, 3, false);
        assertEquals(List.of(0, 2), visible(table));
        toggle(controller, table, 1, true);
        // Column 1 returns between 0 and 2, as the same TableColumn with its preferred width of
        // 123.
        assertEquals(List.of(0, 1, 2), visible(table));
        assertSame(b, table.getColumnModel().getColumn(1));
        assertEquals(123, b.getPreferredWidth());
    }

    @Test
    void clearPutsModelOrderBackAndKeepsVisibility() {
        JTable table = new JTable(new DefaultTableModel(new Object[] {"A", "B", "C", "D"}, 2));
        ColumnVisibilityController controller = new ColumnVisibilityController();
        table.getColumnModel().moveColumn(3, 0);
        toggle(controller, table, 2, false);
        // Moving D to the front and then hiding C leaves the view order 3, 0, 1.
        assertEquals(List.of(3, 0, 1), visible(table));
        new ClearColumnsAction(controller, "Clear", table).actionPerformed(null);
        // Clear sorts the visible columns back into model order and leaves C hidden.
        assertEquals(List.of(0, 1, 3), visible(table));
    }
}
