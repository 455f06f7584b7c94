/*
 * Checks which days the selection model of the date pickers accepts. Days outside the given first
 * and last day are refused, a blackout day is refused at any time of day, and an added rule limits
 * the days further. Each blackout or rule change is reported to listeners with its own event type.
 */
package app.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Which days the date pickers' selection model lets the user pick, and whom it tells of changes. */
class SelectableDateModelTest {

    @Test
    void boundsBlackoutDaysAndRulesLimitTheSelectableDays() {
        SelectableDateModel model = new SelectableDateModel(new GregorianCalendar(2026, Calendar.MARCH, 2),
                new GregorianCalendar(2026, Calendar.MARCH, 31));
        // March 2 at 23:00 is still accepted, so the bounds compare whole days, not instants.
        assertTrue(model.isSelectable(new GregorianCalendar(2026, Calendar.MARCH, 2, 23, 0)));
        // The days just before and just after the bounds are both refused.
        assertFalse(model.isSelectable(new GregorianCalendar(2026, Calendar.MARCH, 1)));
        assertFalse(model.isSelectable(new GregorianCalendar(2026, Calendar.APRIL, 1)));

        List<Integer> changes = new ArrayList<>();
        model.addListener(e -> changes.add(e.getType()));
        model.addBlackoutDate(new GregorianCalendar(2026, Calendar.MARCH, 10));
        // March 10 at 15:30 is refused, so a blackout covers the whole day.
        assertFalse(model.isSelectable(new GregorianCalendar(2026, Calendar.MARCH, 10, 15, 30)));

        model.addRule(SelectableDateModel.WEEKENDS);
        // With the weekend rule, Saturday March 14, 2026 is refused, and Monday March 16 is
        // accepted.
        assertFalse(model.isSelectable(new GregorianCalendar(2026, Calendar.MARCH, 14)));
        assertTrue(model.isSelectable(new GregorianCalendar(2026, Calendar.MARCH, 16)));
        // Only two events arrive, one for each change made after the listener was added.
        assertEquals(List.of(DateRangeEvent.BLACKOUT_CHANGED, DateRangeEvent.RULES_CHANGED), changes);
    }
}
