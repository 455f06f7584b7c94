/*
 * Checks the first-row and last-row actions on a grid of linked tables by calling each action
 * directly through press, with the body table as the event source. A Fallback counts how often an
 * action passes the key press on instead of moving the caret. The first test follows the caret
 * across the grid: the header has no rows, so first-row lands in the body and last-row lands in
 * the footer, and both keep column 1. The second test shows that an editor which refuses to stop
 * editing blocks the move.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** First/last row keys of a grid of linked tables (header, body, footer): the caret moves to the outermost table with rows. */
class LinkedTableNavigationTest {

    /**
     * Counts its runs so a test can tell whether an action passed the key press on to it instead
     * of moving the caret.
     */
    static class Fallback extends AbstractAction {
        int runs;
        @Override
        public void actionPerformed(ActionEvent e) {
            runs++;
        }
    }

    /**
     * Fires the action with no key binding, with the given table as the event source and no
     * command string.
     */
    private static void press(AbstractAction action, JTable source) {
        action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null));
    }

    @Test
    void movesToTheFirstAndLastTablesWithRowsKeepingTheColumn() {
        JTable header = new JTable(0, 3);
        JTable body = new JTable(4, 3);
        JTable footer = new JTable(2, 3);
        JTable[] grid = {header, body, footer};
        // Puts the caret at row 2, column 1 of the body; both moves must keep column 1.
        body.changeSelection(2, 1, false, false);
        Fallback fallback = new Fallback();

        // The header has 0 rows, so the first table with rows is the body, and the caret goes to
        // its row 0.
        press(new SelectFirstRowAction(fallback, body, grid), body);
        assertEquals(0, body.getSelectedRow());
        assertEquals(1, body.getSelectedColumn());

        // The footer is the last table with rows, and its last row is 2 - 1 = 1.
        press(new SelectLastRowAction(fallback, body, grid), body);
        assertEquals(1, footer.getSelectedRow());
        assertEquals(1, footer.getSelectedColumn());
        assertEquals(0, fallback.runs);

        // A grid holding only the empty header has no row to move to, so the fallback runs once.
        press(new SelectFirstRowAction(fallback, body, new JTable[] {header}), body);
        assertEquals(1, fallback.runs);
    }

    @Test
    void staysPutWhileTheEditorKeepsItsEdit() {
        JTable body = new JTable(4, 3);
        // This editor's stopCellEditing always returns false, so the edit stays open.
        body.setDefaultEditor(Object.class, new javax.swing.DefaultCellEditor(new javax.swing.JTextField()) {
            @Override
            public boolean stopCellEditing() {
                return false;
            }
        });
        body.changeSelection(2, 1, false, false);
        assertTrue(body.editCellAt(2, 1));
        Fallback fallback = new Fallback();
        // The action cannot end the edit, so the caret stays on row 2 and the fallback is not
        // called.
        press(new SelectFirstRowAction(fallback, body, new JTable[] {body}), body);
        assertEquals(2, body.getSelectedRow());
        assertFalse(fallback.runs > 0);
    }
}
