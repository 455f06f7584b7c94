/*
 * Sends mouse events to a 5x2 RowHighlightTable and reads the highlighted row after each one; -1
 * means no row.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** The hover highlight follows the pointer over the rows and goes when it leaves the table. */
class RowHighlightTableTest {

    @Test
    void highlightsTheRowUnderThePointerUntilItLeaves() {
        RowHighlightTable table = new RowHighlightTable(5, 2);
        assertEquals(-1, table.getHighlightedRow());

        Rectangle row2 = table.getCellRect(2, 1, false);
        // The point lies a couple of pixels inside row 2's cell rectangle, so it falls in that
        // row.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0L, 0, row2.x + 2, row2.y + 2, 0, false));
        assertEquals(2, table.getHighlightedRow());

        Rectangle row4 = table.getCellRect(4, 0, false);
        // Dragging moves the highlight too, not only plain mouse moves.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_DRAGGED, 0L, 0, row4.x + 1, row4.y + 1, 0, false));
        assertEquals(4, table.getHighlightedRow());

        // The exit event clears the highlight, even though no row is under its point.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_EXITED, 0L, 0, -5, -5, 0, false));
        assertEquals(-1, table.getHighlightedRow());
    }
}
