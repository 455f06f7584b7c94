/*
 * Date filter that accepts dates whose WEEK_OF_YEAR and YEAR both equal today's. Its bounds are
 * placed on the outermost day-of-week values of the current week.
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

        int week = date.get(Calendar.WEEK_OF_YEAR);

        int currentWeek = now.get(Calendar.WEEK_OF_YEAR);

        if (week != currentWeek) {
            return false;
        }

        int year = date.get(Calendar.YEAR);

        int currentYear = now.get(Calendar.YEAR);

        return year == currentYear;
    }

    @Override
    public Calendar getMaxDate() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK's actual maximum is 7 (Calendar.SATURDAY) and getMinDate uses 1
        // (Calendar.SUNDAY). The dates these land on follow the default Calendar's week rules and
        // keep the current time of day.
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
