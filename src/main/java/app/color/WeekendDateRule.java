/*
 * Date filter that rejects Saturdays and Sundays, accepts Monday to Friday, and sets no date
 * bounds.
 */
package app.color;

import java.util.Calendar;

/**
 * Filter to disable weekends
 */
final class WeekendDateRule
        implements DateFilter {

    @Override
    public boolean isSelectable(Calendar date) {

        int day = date.get(Calendar.DAY_OF_WEEK);

        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }

    @Override
    public Calendar getMaxDate() {
        // Null contributes no bound, because SelectableDateModel's rule bound computation skips
        // null values.
        return null;
    }

    @Override
    public Calendar getMinDate() {
        return null;
    }
}
