/*
 * Tests ButtonCellEditor as both renderer and editor of a table cell. The rendered button shows
 * the cell value and the selection background, but its click does not reach the action listener;
 * the edited button's click does. stopCellEditing returns true and sets the editor value back from
 * the cell's value to an empty string.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** A button cell shows its value as the button text; only the edited button runs the action. */
class ButtonCellEditorTest {

    @Test
    void theEditedButtonRunsTheActionAndThePaintedOneDoesNot() {
        ButtonCellEditor editor = new ButtonCellEditor();
        AtomicInteger clicks = new AtomicInteger();
        editor.setActionListener(e -> clicks.incrementAndGet());
        JTable table = new JTable(new Object[][] {{"Run"}}, new Object[] {"Action"});

        AbstractButton painted = (AbstractButton) editor.getTableCellRendererComponent(table, "Run", true, false, 0, 0);
        assertEquals("Run", painted.getText());
        assertEquals(table.getSelectionBackground(), painted.getBackground());
        // A click on the painted button must leave the count at zero.
        painted.doClick();
        assertEquals(0, clicks.get());

        AbstractButton edited = (AbstractButton) editor.getTableCellEditorComponent(table, "Run", false, 0, 0);
        edited.doClick();
        assertEquals(1, clicks.get());
        assertEquals("Run", editor.getCellEditorValue());
        assertEquals(true, editor.stopCellEditing());
        assertEquals("", editor.getCellEditorValue());
    }
}
