/*
 * Checks that a typed letter selects the item of an editable combo that starts with it and returns
 * true. A letter that starts no item returns false and leaves the selection as it was.
 */
package app.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Choosing an item of an editable combo box by its first letter. */
class EditableComboBoxTest {

    @Test
    void aTypedLetterPicksTheItemStartingWithIt() {
        EditableComboBox combo = new EditableComboBox(new Object[] { "apple", "banana", "cherry" });

        assertTrue(combo.selectWithKeyChar('c'));
        assertEquals("cherry", combo.getSelectedItem());
        assertFalse(combo.selectWithKeyChar('z'));
        assertEquals("cherry", combo.getSelectedItem());
    }
}
