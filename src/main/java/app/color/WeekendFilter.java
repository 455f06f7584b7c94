/*
 * Accepts only days of the current month that come before today, bounded from the first of the
 * month to now.
 */
package app.color;

import java.util.Calendar;

/**
 * Selectable only dates of this month that are before today (the model's PAST rule).
 */
final class WeekendFilter
        implements DateFilter {

    @Override
    public boolean isSelectable(Calendar date) {
        Calendar now = Calendar.getInstance();
        if (date.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            return false;
        }
        if (date.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return false;
        }
        // With today the 15th, days 1 to 14 pass; on the 1st no day passes.
        return date.get(Calendar.DAY_OF_MONTH) < now.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Calendar getMaxDate() {
        return Calendar.getInstance();
    }

    @Override
    public Calendar getMinDate() {
        Calendar c = Calendar.getInstance();
        // First of the month, keeping the current time of day.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return c;
    }
}
