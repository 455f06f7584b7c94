package app.color;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Search as you type over an editable combo's items: its key selection finds items by the start of their text. */
class ComboPopupBehaviorSearchTest {

    @Test
    void typedTextMatchesTheStartOfAnItemOnly() {
        EditableComboBox combo = new EditableComboBox(new Object[] { "apple", "banana", "blueberry", "cherry" });
        ComboPopupBehavior search = new ComboPopupBehavior(combo);
        search.setPopupOnSelect(false);

        assertEquals(-1, search.search("an"));
        search.hidePopup();
        assertEquals(2, search.search("BL"));
        assertEquals("blueberry", combo.getSelectedItem());
    }
}
