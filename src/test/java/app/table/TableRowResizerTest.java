/*
 * Tests TableRowResizer without a window by feeding mouse events straight to the handler the
 * resizer stores in the table's "rowResizer" client property. A press on the last pixel of row 1,
 * a drag of 15 pixels and a release should leave row 1 at 35 pixels and its neighbours at 20. The
 * same gesture started in the middle of row 3 should change nothing.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;

import org.junit.jupiter.api.Test;

/** Dragging a row border resizes the row above it; a drag inside a row changes nothing. */
class TableRowResizerTest {

    /** Hands the event to the handler the resizer installed on the table. */
    private static void mouse(JTable table, int id, int x, int y) {
        // getClientProperty returns null for a key that was never set, and the calls below would
        // then throw, so the resizer must have stored its listener under this key.
        MouseInputListener handler = (MouseInputListener) table.getClientProperty("rowResizer");
        // Button 1 is both held and named as the changed button, and the click count is 1, so
        // press, drag and release each look like a left-button gesture at the given point.
        MouseEvent e = new MouseEvent(table, id, 0L, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
        if (id == MouseEvent.MOUSE_PRESSED) handler.mousePressed(e);
        else if (id == MouseEvent.MOUSE_DRAGGED) handler.mouseDragged(e);
        else handler.mouseReleased(e);
    }

    @Test
    void draggingARowBorderSetsTheHeightOfTheRowAboveIt() {
        JTable table = new JTable(4, 2);
        table.setRowHeight(20);
        new TableRowResizer(table);
        Rectangle row1 = table.getCellRect(1, 0, true);
        // At 20 pixels a row, row 1 spans y 20 to 39, so the border pixel is 39.
        int border = row1.y + row1.height - 1;

        mouse(table, MouseEvent.MOUSE_PRESSED, 5, border);
        mouse(table, MouseEvent.MOUSE_DRAGGED, 5, border + 15);
        mouse(table, MouseEvent.MOUSE_RELEASED, 5, border + 15);
        // The 15-pixel drag from the border adds to row 1's 20 pixels, giving 35; only that row
        // changes.
        assertEquals(35, table.getRowHeight(1));
        assertEquals(20, table.getRowHeight(0));
        assertEquals(20, table.getRowHeight(2));

        Rectangle row3 = table.getCellRect(3, 0, true);
        // Row 3 spans y 60 to 79, so the press lands at 70, away from both borders; the 30-pixel
        // drag must leave the height at 20.
        int middle = row3.y + row3.height / 2;
        mouse(table, MouseEvent.MOUSE_PRESSED, 5, middle);
        mouse(table, MouseEvent.MOUSE_DRAGGED, 5, middle + 30);
        mouse(table, MouseEvent.MOUSE_RELEASED, 5, middle + 30);
        assertEquals(20, table.getRowHeight(3));
    }
}
