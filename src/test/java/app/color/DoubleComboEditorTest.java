/*
 * Checks the calculator combo by running the actions bound to typed characters in its text field.
 * Digits replace the shown value, operators and '=' drive the calculator, and the field shows the
 * calculator's display. The '=' action is disabled on a freshly built combo.
 */
package app.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The calculator combo: keys typed in its field drive its calculator, whose display the field shows. */
class DoubleComboEditorTest {

    /**
     * Finds the action bound to the character in the field's input and action maps and runs it
     * with a KEY_TYPED event, so the test needs no focus or event queue.
     */
    private static void type(JTextField field, char c) {
        KeyStroke ks = KeyStroke.getKeyStroke(c);
        Action action = field.getActionMap().get(field.getInputMap().get(ks));
        SwingUtilities.notifyAction(action, ks, new KeyEvent(field, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, c), field, 0);
    }

    @Test
    void digitsReplaceTheSelectedValueAndEqualsComputes() {
        DoubleComboEditor combo = new DoubleComboEditor();
        combo.setEditable(true);
        combo.installEditor();
        JTextField field = combo.getTextField();
        combo.setSelectedItem(12.0, false);
        // The value 12.0 is shown as "12", without a fractional part.
        assertEquals("12", field.getText());

        // Typing 3 replaces the shown 12 rather than extending it to 123, so 3 + 4 is computed.
        type(field, '3');
        type(field, '+');
        type(field, '4');
        // After "3+4" the field shows only the last operand, 4, until '=' is typed.
        assertEquals("4", field.getText());
        type(field, '=');
        // '=' shows 7 in the field, and the calculator holds 7.0 as its result.
        assertEquals("7", field.getText());
        assertEquals(7.0, combo.getCalculator().getResult());
    }

    @Test
    void equalsIsOffWhileTheCalculatorIsEmpty() {
        DoubleComboEditor combo = new DoubleComboEditor();
        combo.setEditable(true);
        combo.installEditor();
        JTextField field = combo.getTextField();
        Action equals = field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke('=')));
        assertFalse(equals.isEnabled());
    }
}
