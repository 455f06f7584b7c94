/*
 * Date filter that accepts only days later than today within the current month and year; on the
 * 10th of a 30-day month, the 11th to the 30th pass. Its bounds run from now to the last day of
 * this month.
 */
package app.color;

import java.util.Calendar;

/**
 * Selectable only dates of this month that are after today.
 */
final class FutureDateRule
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

        int day = date.get(Calendar.DAY_OF_MONTH);

        return day > now.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Calendar getMaxDate() {
        Calendar c = Calendar.getInstance();
        // Only the day moves, to the month's last (e.g. 31); today's time of day is kept.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c;
    }

    @Override
    public Calendar getMinDate() {
        return Calendar.getInstance();
    }
}
