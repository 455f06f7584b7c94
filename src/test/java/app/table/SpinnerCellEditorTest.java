/*
 * Gets a spinner from a SpinnerCellEditor with range 0 to 100 and step 1, then works on its
 * formatted text field to check the value the editor reports.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

/** A number cell edited with the spinner editor: typed text, bad text, and the mode that freezes the text. */
class SpinnerCellEditorTest {

    @Test
    void editsNumbersAndKeepsTextInModeTwo() {
        SpinnerCellEditor editor = new SpinnerCellEditor(new SpinnerNumberModel(5, 0, 100, 1));
        JSpinner spinner = (JSpinner) editor.getTableCellEditorComponent(new JTable(1, 1), 5, false, 0, 0);
        // The spinner's editor is a SpinnerNumberEditor, so its text field can be reached as a
        // JSpinner.DefaultEditor's field.
        assertTrue(spinner.getEditor() instanceof SpinnerNumberEditor);
        JFormattedTextField text = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();

        text.setText("12");
        // Typed text counts at once, without a commit: "12" reads as 12.
        assertEquals(12, editor.getCellEditorValue());
        text.setText("twelve");
        // Text that is not a number leaves the last good value, 12.
        assertEquals(12, editor.getCellEditorValue());

        editor.setMode(2);
        spinner.setValue(20);
        // In mode 2, setting the spinner's value does not rewrite the text, which still shows
        // "twelve".
        assertEquals("twelve", text.getText());
    }
}
