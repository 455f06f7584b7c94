/*
 * Date filter that accepts any day whose month and year equal the current ones, read from
 * Calendar.getInstance on each call. Its bounds are the first and last day of this month.
 */
package app.color;

import java.util.Calendar;

/**
 * Selectable only dates on this month
 */
final class ThisMonthRule
        implements DateFilter {

    @Override
    public boolean isSelectable(Calendar date) {

        Calendar now = Calendar.getInstance();

        int month = date.get(Calendar.MONTH);

        int currentMonth = now.get(Calendar.MONTH);

        // Month alone is not enough: the same month in another year is rejected by the year check
        // below.
        if (month != currentMonth) {
            return false;
        }

        int year = date.get(Calendar.YEAR);

        int currentYear = now.get(Calendar.YEAR);

        return year == currentYear;
    }

    @Override
    public Calendar getMaxDate() {
        Calendar c = Calendar.getInstance();
        // The day moves to the month's actual length, 28 to 31; the current time of day is kept,
        // as in getMinDate.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c;
    }

    @Override
    public Calendar getMinDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return c;
    }
}
