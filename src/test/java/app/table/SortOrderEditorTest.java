/*
 * Builds SortOrderEditors for a String, an Integer and an Object column. For each, it checks which
 * comparators the editor gives back and the order they produce. A comparator that the editor does
 * not offer for its column type comes back as null.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.sort.ColumnFilter;
import app.sort.NumberComparators;
import app.sort.NumericTextComparators;

/** The sort order editor: which comparators it offers for a column type and how they order. */
class SortOrderEditorTest {

    /**
     * Sorts a copy of the values with the comparator that the key holds as its value.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> sorted(ColumnFilter key, Object... values) {
        List<Object> list = new ArrayList<>(Arrays.asList(values));
        list.sort((Comparator<Object>) key.getValue());
        return list;
    }

    @Test
    void textColumnsOfferNumberAwareOrderAndTheLocaleOrderAsNone() {
        SortOrderEditor editor = new SortOrderEditor(String.class);
        editor.setComparator(NumericTextComparators.IGNORE_CASE);
        assertEquals(NumericTextComparators.IGNORE_CASE, editor.getComparator());
        // Digits compare as numbers and case is ignored, so 1 < 2 < 10 and "file10" goes last,
        // although plain text order would put it before "file2".
        assertEquals(Arrays.asList("file1", "File2", "file10"),
                sorted(editor.getComparator(), "file10", "File2", "file1"));

        // the locale order is the caller's default comparison, so it comes back as no comparator
        editor.setComparator(null);
        assertNull(editor.getComparator());
    }

    @Test
    void numberColumnsOfferTheAbsoluteOrderAndOtherTypesNothing() {
        SortOrderEditor editor = new SortOrderEditor(Integer.class);
        editor.setComparator(NumberComparators.ABSOLUTE);
        assertEquals(NumberComparators.ABSOLUTE, editor.getComparator());
        // Absolute order compares |-1| = 1, then 3, then |-5| = 5.
        assertEquals(Arrays.asList(-1, 3, -5), sorted(editor.getComparator(), -5, 3, -1));

        // A text comparator does not fit an Integer column, so it reads back as null.
        editor.setComparator(NumericTextComparators.DEFAULT);
        assertNull(editor.getComparator());
        // An Object column offers nothing, so the editor starts with no comparator.
        assertNull(new SortOrderEditor(Object.class).getComparator());
    }
}
