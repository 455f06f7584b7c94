/*
 * Drives a SliderCellEditor over the range 0 to 10 through a one-cell table. It checks that the
 * slider and the editor's text field stay in step, and that mode 2 disables both.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** A cell edited with the slider editor: the cell value, typed numbers, and the read-only mode. */
class SliderCellEditorTest {

    @Test
    void editsWithSliderAndField() {
        SliderCellEditor editor = new SliderCellEditor(0, 10);
        JTable table = new JTable(1, 1);
        // The editor component is the state holder that owns the text field.
        SliderEditorState state = (SliderEditorState) editor.getTableCellEditorComponent(table, "7", false, 0, 0);
        // The string "7" is read as the number 7.
        assertEquals(7, editor.getCellEditorValue());
        editor.getSlider().setValue(3);
        // Moving the slider updates the text in the field.
        assertEquals("3", state.getTextField().getText());
        state.getTextField().setText("9");
        // Typed text sets the value: "9" reads back as 9.
        assertEquals(9, editor.getCellEditorValue());

        editor.setMode(2);
        editor.getTableCellEditorComponent(table, null, false, 0, 0);
        // In mode 2 a null cell value reads back as 0, the slider is disabled and the field cannot
        // be edited.
        assertEquals(0, editor.getCellEditorValue());
        assertFalse(editor.getSlider().isEnabled());
        assertFalse(state.getTextField().isEditable());
    }
}
