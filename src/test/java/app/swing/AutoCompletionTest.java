package app.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Completion of the text typed at the end of a field from a list of items. */
class AutoCompletionTest {

    @Test
    void typingAtTheEndCompletesWithTheFirstMatchAndSelectsTheRest() throws Exception {
        JTextField field = new JTextField();
        new AutoCompletion<>(field, List.of("Courier", "Arial", "Arial Black"));

        field.replaceSelection("ar");
        assertEquals("arial", field.getText());
        assertEquals("ial", field.getSelectedText());

        // the next key replaces the selected rest and completes again
        field.replaceSelection("i");
        assertEquals("al", field.getSelectedText());
        field.replaceSelection("x");
        assertEquals("arix", field.getText());
        assertNull(field.getSelectedText());

        // text inserted before the end is not completed
        field.setText("");
        field.replaceSelection("Tahoma");
        field.setCaretPosition(0);
        field.replaceSelection("C");
        assertEquals("CTahoma", field.getText());
    }
}
