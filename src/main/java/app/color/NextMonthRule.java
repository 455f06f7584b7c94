/*
 * Both bounds and the check are worked out again from the current time on each call, so the
 * allowed month moves with the clock.
 */
package app.color;

import java.util.Calendar;

/**
 * Selectable only dates of next month.
 */
final class NextMonthRule
        implements DateFilter {

    private static Calendar nextMonth() {
        Calendar c = Calendar.getInstance();
        // Day 1 is set before adding a month, so the result is the first of next month. getMinDate
        // returns it with the current time of day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return c;
    }

    @Override
    public boolean isSelectable(Calendar date) {
        Calendar next = nextMonth();
        return date.get(Calendar.MONTH) == next.get(Calendar.MONTH)
                && date.get(Calendar.YEAR) == next.get(Calendar.YEAR);
    }

    @Override
    public Calendar getMaxDate() {
        Calendar c = nextMonth();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c;
    }

    @Override
    public Calendar getMinDate() {
        return nextMonth();
    }
}
