/*
 * Drives a ComparatorModel over a four-row name and size table through sort, cycle and remove
 * actions, and reads the view order back after each step. The expected orders show that the first
 * column sorted stays the main key and a later one only breaks its ties. They also show that a row
 * added to the wrapped model appears in the sorted view.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Sorting a wrapped model from the header menu's sort actions. */
class ComparatorModelTest {

    /**
     * Fires the action with an event whose source is the action itself and with no command string.
     */
    private static void run(javax.swing.Action action) {
        action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Reads column 0 in the model's row order, so the string is the view order, comma-joined with
     * no trailing comma.
     */
    private static String names(ComparatorModel model) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < model.getRowCount(); i++) {
            sb.append(model.getValueAt(i, 0)).append(i < model.getRowCount() - 1 ? "," : "");
        }
        return sb.toString();
    }

    @Test
    void sortsByColumnsInTurnAndFollowsTheModel() {
        DefaultTableModel data = new DefaultTableModel(new Object[][] {
            {"c", 2}, {"a", 10}, {"b", 2}, {"d", 1}}, new Object[] {"name", "size"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                // As text, 10 would sort before 2; the expected orders below put a (10) after the
                // 2s, which is a numeric order.
                return column == 1 ? Integer.class : String.class;
            }
        };
        ComparatorModel model = new ComparatorModel(data);
        assertEquals("c,a,b,d", names(model));

        // Sizes c2, a10, b2, d1 ascending give d, then the tie c and b in model order, then a.
        run(new AscendingSortAction(model, "asc", 1));
        assertEquals("d,c,b,a", names(model));
        // Size stays the first key, so the name only reorders the tie: b before c.
        run(new AscendingSortAction(model, "asc", 0));
        assertEquals("d,b,c,a", names(model));

        // Size now descends: a (10), then b and c still by name, then d.
        run(new SortCycleAction(model, "cycle", 1));
        assertTrue(model.isDescending(1));
        assertEquals("a,b,c,d", names(model));

        // Without the name key the size tie falls back to model order, c before b; e, with size 5,
        // lands between 10 and 2.
        run(new RemoveSortAction(model, "remove", 0));
        assertEquals("a,c,b,d", names(model));
        data.addRow(new Object[] {"e", 5});
        assertEquals("a,e,c,b,d", names(model));

        // With no key left, the view is the model's order, ending with the appended e.
        run(new RemoveSortAction(model, "remove", 1));
        assertEquals("c,a,b,d,e", names(model));
    }
}
