/*
 * Accepts only dates in the current calendar year, with bounds from its first day to its last.
 */
package app.color;

import java.util.Calendar;

/**
 * Selectable only dates of this year.
 */
final class ThisYearRule
        implements DateFilter {

    @Override
    public boolean isSelectable(Calendar date) {
        return date.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public Calendar getMaxDate() {
        Calendar c = Calendar.getInstance();
        // The time of day stays that of now; getActualMaximum gives 366 in a leap year, else 365.
        c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
        return c;
    }

    @Override
    public Calendar getMinDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_YEAR, c.getActualMinimum(Calendar.DAY_OF_YEAR));
        return c;
    }
}
