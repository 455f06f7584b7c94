/*
 * Accepts only the current day, whatever the time; both bounds are the present moment.
 */
package app.color;

import java.util.Calendar;

/**
 * Selectable only today.
 */
final class TodayRule
        implements DateFilter {

    @Override
    public boolean isSelectable(Calendar date) {
        Calendar now = Calendar.getInstance();
        // Year and day of year together pin one calendar day, so hours are ignored.
        return date.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && date.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public Calendar getMaxDate() {
        return Calendar.getInstance();
    }

    @Override
    public Calendar getMinDate() {
        return Calendar.getInstance();
    }
}
