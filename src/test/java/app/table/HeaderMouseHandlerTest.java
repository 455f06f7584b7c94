package app.table;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** A press on a column header ends any edit before the click sorts. */
class HeaderMouseHandlerTest {

    @Test
    void aPressOnTheHeaderOfAPaneTableThatIsNotEditingIsHandled() {
        JTable table = new JTable(3, 2);
        new ColumnSortBase(table);
        MouseEvent press = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0L,
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);

        assertDoesNotThrow(() -> new HeaderMouseHandler().mousePressed(press));
    }
}
