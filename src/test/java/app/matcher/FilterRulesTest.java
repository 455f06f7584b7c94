package app.matcher;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The factory's default filter rules. In this package a filter's matches() is true for a value
 * the filter rejects (text, set and date rules alike).
 */
class FilterRulesTest {

    private static Date monthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -months);
        return c.getTime();
    }

    @Test
    void textSetAndDateRulesKeepWhatTheyName() {
        FilterFactory factory = new FilterFactory();
        factory.registerDefaults();

        Filter2 contain = factory.createMessage("contain", String.class, "Ab");
        assertFalse(contain.matches("xaby"));
        assertTrue(contain.matches("xyz"));
        Filter2 wildcard = factory.createMessage("contain", String.class, "a*c");
        assertFalse(wildcard.matches("xabbcx"));
        assertTrue(wildcard.matches("cxa"));

        Filter2 in = factory.createMessage("in", Object.class, "a", "b");
        assertFalse(in.matches("a"));
        assertTrue(in.matches("z"));

        Filter2 thisMonth = factory.createMessage("thisMonth", Date.class);
        assertFalse(thisMonth.matches(new Date()));
        assertTrue(thisMonth.matches(monthsAgo(12)));
        Filter2 lastMonth = factory.createMessage("lastMonth", Date.class);
        assertFalse(lastMonth.matches(monthsAgo(1)));
        assertTrue(lastMonth.matches(new Date()));
    }
}
