package app.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/** Which values the colour combo takes: colours, null only where allowed, other values only when locked. */
class ColorComboBoxTest {

    @Test
    void takesColoursAndRefusesNullWhenNotAllowed() {
        ColorComboBox combo = new ColorComboBox();
        combo.setSelectedColor(Color.RED);
        assertEquals(Color.RED, combo.getSelectedColor());

        combo.setNullAllowed(false);
        assertThrows(IllegalArgumentException.class, () -> combo.setSelectedItemChecked(null, true));
        assertEquals(Color.RED, combo.getSelectedItem());
    }

    @Test
    void withAlphaOffAColourKeepsTheAlphaShownInTheSwatch() {
        ColorComboBox combo = new ColorComboBox();
        combo.setEditable(true);
        combo.installEditor();
        combo.setSelectedColor(new Color(10, 20, 30, 100));
        combo.setAlphaEnabled(false);
        combo.setSelectedColor(new Color(40, 50, 60, 7));
        assertEquals(new Color(40, 50, 60, 100), combo.getSelectedColor());
    }

    @Test
    void theSwatchComboRefusesNullWhenNotAllowed() {
        ColorIconComboBox combo = new ColorIconComboBox();
        combo.setSelectedColor(Color.RED);
        combo.setNullAllowed(false);
        assertThrows(IllegalArgumentException.class, () -> combo.setSelectedColor(null));
        assertEquals(Color.RED, combo.getSelectedColor());
    }

    @Test
    void otherValuesClearTheColourUnlessLocked() {
        ColorComboBox combo = new ColorComboBox();
        combo.setSelectedColor(Color.BLUE);
        combo.setSelectedItemChecked("blue-ish", true);
        assertNull(combo.getSelectedItem());

        combo.setLocked(true);
        combo.setSelectedItemChecked("blue-ish", true);
        assertEquals("blue-ish", combo.getSelectedItem());
    }
}
