/*
 * Checks which keystrokes a Calculator binds into a component's WHEN_FOCUSED input map. It
 * compares the calculator inside CalculatorTable's combo editor with a standalone one: the in-cell
 * calculator binds '=' and '+' but neither Enter nor Escape, while a standalone Calculator binds
 * Enter.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import app.color.DoubleComboEditor;
import layout.store.Calculator;

/** The calculator cell editor leaves Enter and Escape to the table it edits in. */
class CalculatorTableTest {

    /**
     * Binds onto a fresh text field, and keys() lists only this map's own entries, not its
     * parent's, so the list holds just what the calculator added.
     */
    private static List<KeyStroke> boundKeys(Calculator calculator) {
        JTextField field = new JTextField();
        calculator.bindKeys(field, JComponent.WHEN_FOCUSED);
        return Arrays.asList(field.getInputMap(JComponent.WHEN_FOCUSED).keys());
    }

    @Test
    void theCellCalculatorBindsTheOperatorKeysButNotEnterOrEscape() {
        // The in-cell calculator is reached through the table's combo box, which must be a
        // DoubleComboEditor.
        Calculator inCell = ((DoubleComboEditor) new CalculatorTable().getComboBox()).getCalculator();
        List<KeyStroke> keys = boundKeys(inCell);
        assertTrue(keys.contains(KeyStroke.getKeyStroke('=')));
        assertTrue(keys.contains(KeyStroke.getKeyStroke('+')));
        assertFalse(keys.contains(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
        assertFalse(keys.contains(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)));

        assertTrue(boundKeys(new Calculator()).contains(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
    }
}
