/*
 * Tests WildcardFilter, which reads its anchoring flags from the ChooserTable it is built with.
 * matches returns true for a cell the filter removes and false for a cell it keeps. isEquivalent
 * tells whether another filter covers this one, which the assertions allow only where no wildcard
 * stands on the side of the pattern that is free to vary. A disabled table makes no two filters
 * equivalent.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The wildcard filter of a chooser table: which cells it filters out, and when another filter covers it. */
class WildcardFilterTest {

    static WildcardFilter filter(ChooserTable table, String pattern) {
        // The empty braces create an anonymous subclass of WildcardFilter bound to the given
        // table.
        WildcardFilter filter = new WildcardFilter(table) {};
        filter.setPattern(pattern);
        return filter;
    }

    @Test
    void filtersOutCellsThePatternDoesNotMatchByTheTablesAnchoring() {
        ChooserTable table = new ChooserTable();
        WildcardFilter filter = filter(table, "a*c");
        // Unanchored, "a*c" is found inside "xabbcx", so that cell is kept; "ab" has no "c" after
        // the "a", so it is removed.
        assertFalse(filter.matches("xabbcx"));
        assertTrue(filter.matches("ab"));
        // Anchored at the start, "xabc" fails because it does not begin with "a", while "abcx" is
        // kept because its end is still free.
        table.setStartAnchored(true);
        assertTrue(filter.matches("xabc"));
        assertFalse(filter.matches("abcx"));
        // Anchored at both ends, "abcx" fails because it does not end in "c", while "abbc" matches
        // the whole pattern.
        table.setEndAnchored(true);
        assertTrue(filter.matches("abcx"));
        assertFalse(filter.matches("abbc"));
    }

    @Test
    void isCoveredByAnotherPatternOnlyWhereNoWildcardStandsBeforeOrAfterIt() {
        ChooserTable table = new ChooserTable();
        // Unanchored, any text containing "abcd" also contains "cd", so "cd" covers "abcd"; with a
        // wildcard between "ab" and "cd" that no longer holds.
        assertTrue(filter(table, "abcd").isEquivalent(filter(table, "cd")));
        assertFalse(filter(table, "ab*cd").isEquivalent(filter(table, "cd")));
        table.setStartAnchored(true);
        // Anchored at the start, "ab" covers "abcd" because both begin with "ab", but not "ab*d".
        assertTrue(filter(table, "abcd").isEquivalent(filter(table, "ab")));
        assertFalse(filter(table, "ab*d").isEquivalent(filter(table, "ab")));
        table.setEndAnchored(true);
        // Once the end is anchored too, "ab" has to match the whole text, so it no longer covers
        // "abcd".
        assertFalse(filter(table, "abcd").isEquivalent(filter(table, "ab")));
        table.setDisabled(true);
        // A disabled table makes even identical patterns not equivalent.
        assertFalse(filter(table, "ab").isEquivalent(filter(table, "ab")));
    }
}
