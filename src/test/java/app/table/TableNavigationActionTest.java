package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Tab and Shift+Tab across tables laid side by side: the move lands on the row the geometry gives. */
class TableNavigationActionTest {

    static class Fallback extends AbstractAction {
        int runs;
        @Override
        public void actionPerformed(ActionEvent e) {
            runs++;
        }
    }

    private static void press(AbstractAction action, JTable source) {
        action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "\t"));
    }

    /** A west and a centre table of 3 rows and 2 columns, the centre one to the right. */
    private static JTable[] sideBySide() {
        JPanel panel = new JPanel(null);
        JTable west = new JTable(3, 2);
        JTable center = new JTable(3, 2);
        panel.add(west);
        panel.add(center);
        west.setBounds(0, 0, 100, 48);
        center.setBounds(100, 0, 100, 48);
        return new JTable[] {west, center};
    }

    @Test
    void forwardKeepsTheRowToTheRightAndWrapsToTheNextRowOnTheLeft() {
        JTable[] t = sideBySide();
        Fallback fallback = new Fallback();
        t[0].changeSelection(1, 1, false, false);
        press(new TableNavigationAction(fallback, "selectNextColumnCell", t[0], t[1], null, true), t[0]);
        assertEquals(1, t[1].getSelectedRow());
        assertEquals(0, t[1].getSelectedColumn());

        t[1].changeSelection(1, 1, false, false);
        press(new TableNavigationAction(fallback, "selectNextColumnCell", t[1], t[0], null, true), t[1]);
        assertEquals(2, t[0].getSelectedRow());
        assertEquals(0, t[0].getSelectedColumn());

        // Not in the last column: the table's own action moves.
        t[1].changeSelection(0, 0, false, false);
        press(new TableNavigationAction(fallback, "selectNextColumnCell", t[1], t[0], null, true), t[1]);
        assertEquals(1, fallback.runs);
    }

    @Test
    void backwardKeepsTheRowToTheLeftAndWrapsToThePreviousRowOnTheRight() {
        JTable[] t = sideBySide();
        Fallback fallback = new Fallback();
        t[1].changeSelection(2, 0, false, false);
        press(new WrapNavigationAction(fallback, "selectPreviousColumnCell", t[1], t[0], null, true), t[1]);
        assertEquals(2, t[0].getSelectedRow());
        assertEquals(1, t[0].getSelectedColumn());

        t[0].changeSelection(2, 0, false, false);
        press(new WrapNavigationAction(fallback, "selectPreviousColumnCell", t[0], t[1], null, true), t[0]);
        assertEquals(1, t[1].getSelectedRow());
        assertEquals(1, t[1].getSelectedColumn());
        assertTrue(fallback.runs == 0);

        // An empty target table with no wrap action of its own leaves the key to the fallback.
        t[1].changeSelection(1, 0, false, false);
        press(new WrapNavigationAction(fallback, "selectPreviousColumnCell", t[1], new JTable(3, 0), null, true), t[1]);
        assertEquals(1, fallback.runs);
    }

    @Test
    void anEmptyNextTableWithoutANavigationActionLeavesTheKeyToTheFallback() {
        JTable[] t = sideBySide();
        Fallback fallback = new Fallback();
        t[0].changeSelection(1, 1, false, false);
        press(new TableNavigationAction(fallback, "selectNextColumnCell", t[0], new JTable(), null, true), t[0]);
        assertEquals(1, fallback.runs);
    }
}
