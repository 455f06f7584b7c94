/*
 * Checks EqualsFilter in two ways: which cells matches reports as filtered out, and how
 * formatValue and parseValue turn its value into text and back.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The equals filter of a column: which cells it filters out, and its text form. */
class EqualsFilterTest {

    @Test
    void filtersOutCellsOtherThanItsValueAndLooksIntoArraysOnlyWhenAllowed() {
        EqualsFilter<Object> filter = new EqualsFilter<>("open");
        // matches returns true for a cell to filter out, so the filter's own value gives false.
        assertFalse(filter.matches("open"));
        assertTrue(filter.matches("closed"));
        // With null not allowed, the array is not looked into, so it is filtered out even though
        // it holds "open".
        assertTrue(filter.matches(new String[] {"closed", "open"}));

        filter.setNullAllowed(true);
        // Once null is allowed, an array or a list holding the value passes.
        assertFalse(filter.matches(new String[] {"closed", "open"}));
        assertFalse(filter.matches(Arrays.asList("open")));
        // An empty array holds nothing equal to the value and is filtered out.
        assertTrue(filter.matches(new String[0]));
    }

    @Test
    void writesAndReadsItsValueAsText() {
        EqualsFilter<Object> filter = new EqualsFilter<>(42);
        assertEquals("42", filter.formatValue(Integer.class, null));
        // Parsing "7" as Integer returns the one-element array {7} and also sets the filter's
        // value to 7.
        assertArrayEquals(new Object[] {7}, filter.parseValue("7", Integer.class, null));
        assertEquals(7, filter.getValue());

        EqualsFilter<Object> empty = new EqualsFilter<>();
        // A filter with no value formats as "(Empty)", and parsing that text sets the value to
        // null.
        assertEquals("(Empty)", empty.formatValue(Integer.class, null));
        filter.parseValue("(Empty)", Integer.class, null);
        assertNull(filter.getValue());
    }
}
