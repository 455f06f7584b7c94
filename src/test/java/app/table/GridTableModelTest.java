/*
 * Checks GridTableModel, a table built over a table model, in two parts. A row's own height must
 * survive a structure change of the model. Row marks are toggled by presses in the indicator
 * column, and only while the indicator is shown. Replacing the model clears the marks.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** The grid table base: row heights through model changes, and marks set from the indicator. */
class GridTableModelTest {

    /**
     * Returns a fresh three-row, two-column model on each call, so the setModel call below gets a
     * different instance.
     */
    private static DefaultTableModel model() {
        return new DefaultTableModel(new Object[][] { { "a", 1 }, { "b", 2 }, { "c", 3 } }, new Object[] { "name", "n" });
    }

    /** A press as the table's own mouse listener gets it (the look and feel's needs a screen). */
    private static void press(GridTableModel table, int x, int y) {
        // A button-1 press with click count 1 at table coordinates x, y, with the table as its
        // source.
        MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                false, MouseEvent.BUTTON1);
        for (java.awt.event.MouseListener l : table.getMouseListeners()) {
            // Only MouseDispatchAdapter listeners get the press; the others are skipped.
            if (l instanceof MouseDispatchAdapter) {
                l.mousePressed(e);
            }
        }
    }

    @Test
    void aRowKeepsItsOwnHeightThroughAStructureChange() {
        DefaultTableModel model = model();
        GridTableModel table = new GridTableModel(model);
        // Row 1 gets 40 pixels; the other rows keep the table's default height.
        table.setRowHeight(1, 40);

        model.fireTableStructureChanged();

        assertEquals(40, table.getRowHeight(1));
        // Row 0 still equals the table-wide row height, so only row 1 carries its own value.
        assertEquals(table.getRowHeight(), table.getRowHeight(0));
    }

    @Test
    void aPressOnTheIndicatorTogglesTheMarkUntilTheModelIsReplaced() {
        GridTableModel table = new GridTableModel(model());
        // A size is set because nothing lays the table out here.
        table.setSize(200, 100);
        table.setIndicatorColumn(0);
        // Row 2's bounds in column 0, the indicator column; the presses land 2 pixels in from its
        // left edge.
        Rectangle cell = table.getCellRect(2, 0, true);

        press(table, cell.x + 2, cell.y + 2);
        assertFalse(table.isRowMarked(2), "no indicator shown");

        table.setIndicatorShown(true);
        press(table, cell.x + 2, cell.y + 2);
        assertTrue(table.isRowMarked(2));
        // A press INDICATOR_WIDTH + 4 pixels in from the left edge falls past the indicator.
        press(table, cell.x + GridTableModel.INDICATOR_WIDTH + 4, cell.y + 2);
        assertTrue(table.isRowMarked(2), "a press beside the indicator leaves the mark");
        // A second press on the indicator clears the mark.
        press(table, cell.x + 2, cell.y + 2);
        assertFalse(table.isRowMarked(2));

        press(table, cell.x + 2, cell.y + 2);
        // Row 2 is marked again before the model is replaced, so the assert shows the mark is lost
        // with the old model.
        table.setModel(model());
        assertFalse(table.isRowMarked(2));
    }
}
