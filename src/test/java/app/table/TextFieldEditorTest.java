/*
 * Tests the text-field editor that IntegerEditorFactory creates. The editor shows a given number
 * as text and parses typed text back into a number. Once the field sits inside a Settings table,
 * pressing Enter in the field should move the table's selection from row 0 to row 1.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/** A number cell typed into the text-field editor, whose Enter also reaches the table holding it. */
class TextFieldEditorTest {

    @Test
    void parsesTypedNumberAndForwardsEnterToTheTable() {
        Settings table = new Settings(3, 1);
        // The factory's editor is expected to be a ClassColumn, whose getTableCellEditorComponent
        // returns the text field itself.
        ClassColumn<?> editor = (ClassColumn<?>) new IntegerEditorFactory().create();
        JTextField field = (JTextField) editor.getTableCellEditorComponent(table, 42, false, 0, 0);
        assertEquals("42", field.getText());
        field.setText("17");
        // The typed text "17" comes back as the Integer 17, which equals the autoboxed 17 in the
        // assertion.
        assertEquals(17, editor.getCellEditorValue());

        // The field becomes a child of the table before Enter is sent, so the key handled by the
        // field can reach the table holding it.
        table.add(field);
        table.changeSelection(0, 0, false, false);
        KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n');
        assertTrue(field.getActionListeners().length > 0);
        ((EditorTextField) field).processKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), enter,
            JComponent.WHEN_FOCUSED, true);
        // Row 0 was selected before Enter, so the move down ends on row 1.
        assertEquals(1, table.getSelectedRow());
    }
}
