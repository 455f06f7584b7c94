/*
 * Accepts only dates in the current week, comparing each date's week number and adjusted week year
 * with those of the moment of the call, and gives the days with the highest and lowest day-of-week
 * values as bounds.
 */
package app.color;

import java.util.Calendar;

/**
 * Selectable only dates on this week
 */
final class ThisWeekRule
        implements DateFilter {

    @Override
    public boolean isSelectable(Calendar date) {

        Calendar now = Calendar.getInstance();

        // Both the week number and the year the week belongs to must equal those of the current
        // moment.
        int week = date.get(Calendar.WEEK_OF_YEAR);

        int currentWeek = now.get(Calendar.WEEK_OF_YEAR);

        if (week != currentWeek) {
            return false;
        }

        int year = weekYear(date);

        int currentYear = weekYear(now);

        return year == currentYear;
    }

    /**
     * Corrects the calendar year for weeks that span New Year, e.g. December 30 falling in week 1
     * counts toward the following year.
     */
    private static int weekYear(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        int month = c.get(Calendar.MONTH);
        if (month == Calendar.DECEMBER && week == 1) {
            return year + 1;
        }
        // January days still in week 52 or 53 belong to the previous year.
        if (month == Calendar.JANUARY && week >= 52) {
            return year - 1;
        }
        return year;
    }

    @Override
    public Calendar getMaxDate() {
        Calendar c = Calendar.getInstance();
        // Keeps the current time of day and moves to the day with the highest day-of-week value.
        c.set(Calendar.DAY_OF_WEEK, c.getActualMaximum(Calendar.DAY_OF_WEEK));
        return c;
    }

    @Override
    public Calendar getMinDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, c.getActualMinimum(Calendar.DAY_OF_WEEK));
        return c;
    }
}
