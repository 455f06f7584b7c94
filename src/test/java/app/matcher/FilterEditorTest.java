/*
 * Drives the filter value editor through the components it builds. A Date value type gets a date
 * button, and an array type gets an editable compact combo with an empty entry first. Values are
 * set through those components or through setValue and read back with getValue.
 */
package app.matcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import app.color.CompactComboBox;
import app.color.PopupComboBoxBase;
import layout.store.ExtendedList;

/** The panel where a filter's value is entered. */
class FilterEditorTest {

    /**
     * Searches the component tree depth first and returns the first component of the given type,
     * or null if there is none. The type check runs before descending, so a matching container is
     * returned itself.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void aDatePickedWithTheDateButtonBecomesTheValue() {
        FilterEditor editor = new FilterEditor(Date.class, null, new Object[] { new Date(0) });
        PopupComboBoxBase button = find(editor, PopupComboBoxBase.class);
        assertNotNull(button);

        Calendar picked = new GregorianCalendar(2024, Calendar.MARCH, 5);
        // Choosing the day through the button, not the editor, checks that the button's choice
        // reaches the editor's value as the same Date.
        button.setSelectedCalendar(picked, true);

        assertEquals(picked.getTime(), editor.getValue());
    }

    @Test
    void anArrayTypeChoosesSeveralOfTheValuesBesideAnEmptyEntry() {
        FilterEditor editor = new FilterEditor(String[].class, null, new Object[] { "red", null, "blue" });
        CompactComboBox combo = find(editor, CompactComboBox.class);
        assertNotNull(combo);
        assertTrue(combo.isEditable());
        // Index 0 holds the list's EMPTY marker ahead of the given values, so red sits at 1 and
        // the null value at 2, where it appears as (Empty).
        assertEquals(ExtendedList.EMPTY, combo.getItemAt(0));
        assertEquals("(Empty)", ((JComboBox<?>) combo).getItemAt(2), "a null value is offered as (Empty)");

        // An array value selects several entries at once. getValue returns them as an Object array
        // in the same order, and the combo's text joins them with a comma and a space.
        editor.setValue(new Object[] { "red", "blue" });

        assertArrayEquals(new Object[] { "red", "blue" }, (Object[]) editor.getValue());
        assertEquals("red, blue", combo.toText(combo.getSelectedItem()));
    }
}
