package app.matcher;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The factory's default filter rules. In this package a filter's matches() is true for a value
 * the filter rejects (text, set, date, comparison and range rules alike).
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

    @Test
    void comparisonAndRangeRulesOnNumbersKeepTheValuesOnTheirSideOfTheBounds() {
        FilterFactory factory = new FilterFactory();
        factory.registerDefaults();

        Filter2 greater = factory.createMessage("greater", Integer.class, 5);
        assertFalse(greater.matches(7));
        assertTrue(greater.matches(5));
        Filter2 atMost = factory.createMessage("lessOrEqual", Double.class, 2.5);
        assertFalse(atMost.matches(2.5));
        assertTrue(atMost.matches(3));

        Filter2 between = factory.createMessage("between", Integer.class, 2, 4);
        assertFalse(between.matches(2));
        assertFalse(between.matches(4));
        assertTrue(between.matches(5));
        Filter2 outside = factory.createMessage("not.between", Integer.class, 2, 4);
        assertTrue(outside.matches(3));
        assertFalse(outside.matches(1));
    }

    @Test
    void aRuleRemovedTwiceIsOfferedAgainOnceAdded() {
        FilterFactory factory = new FilterFactory();
        factory.registerDefaults();
        FilterType contain = factory.findRule(String.class, "contain");
        factory.removeRule(String.class, contain);
        factory.removeRule(String.class, contain);
        assertNull(factory.findRule(String.class, "contain"));

        factory.addRule(String.class, contain);
        assertSame(contain, factory.findRule(String.class, "contain"));
    }
}
