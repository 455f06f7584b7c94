/*
 * Checks two date rules through the DateFilter interface. The weekend rule refuses Saturday and
 * Sunday and gives no minimum or maximum date. The future rule accepts only days after today
 * within the current month. The weekend rule is tested on fixed dates; the future rule is tested
 * relative to the clock.
 */
package app.color;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/** The date rules a date model applies to the days the user may pick. */
class DateRulesTest {

    @Test
    void weekendRuleRejectsSaturdayAndSundayAndSetsNoBounds() {
        DateFilter rule = new WeekendDateRule();
        // December 12 and 13, 2026 fall on a Saturday and a Sunday, and the 14th is a Monday; the
        // month argument is zero-based, hence the Calendar constant.
        assertFalse(rule.isSelectable(new GregorianCalendar(2026, Calendar.DECEMBER, 12)));
        assertFalse(rule.isSelectable(new GregorianCalendar(2026, Calendar.DECEMBER, 13)));
        assertTrue(rule.isSelectable(new GregorianCalendar(2026, Calendar.DECEMBER, 14)));
        assertNull(rule.getMinDate());
        assertNull(rule.getMaxDate());
    }

    @Test
    void futureRuleTakesOnlyLaterDaysOfTheCurrentMonth() {
        DateFilter rule = new FutureDateRule();
        Calendar today = Calendar.getInstance();
        // Today itself is refused, and so is the same day in the next month.
        assertFalse(rule.isSelectable(today));
        Calendar nextMonth = (Calendar) today.clone();
        nextMonth.add(Calendar.MONTH, 1);
        assertFalse(rule.isSelectable(nextMonth));
        // On the last day of a month there is no later day in that month, so the check for
        // tomorrow is skipped.
        if (today.get(Calendar.DAY_OF_MONTH) < today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            Calendar tomorrow = (Calendar) today.clone();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            assertTrue(rule.isSelectable(tomorrow));
        }
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertFalse(rule.isSelectable(yesterday));
    }
}
