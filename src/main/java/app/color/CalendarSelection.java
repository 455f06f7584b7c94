package app.color;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The dates a calendar or date combo lets the user pick: bounds, rules per second, day, month and
 * year, the time zone and format of its calendars, and listeners told of changes.
 */
public interface CalendarSelection {

    Calendar getMinDate();

    void setMinDate(Calendar min);

    Calendar getMaxDate();

    void setMaxDate(Calendar max);

    boolean isSelectableSecond(Calendar date);

    boolean isSelectableDay(Calendar date);

    boolean isSelectableMonth(Calendar date);

    boolean isSelectableYear(Calendar date);

    boolean isSelectable(Calendar date);

    /** Whether the moment lies within the bounds (a missing bound doesn't limit). */
    default boolean isInRange(Calendar date) {
        Calendar min = getMinDate();
        Calendar max = getMaxDate();
        long t = date.getTimeInMillis();
        return (min == null || t >= min.getTimeInMillis()) && (max == null || t <= max.getTimeInMillis());
    }

    String getName();

    void setName(String name);

    TimeZone getTimeZone();

    void setTimeZone(TimeZone timeZone);

    DateFormat getDateFormat();

    void setDateFormat(DateFormat dateFormat);

    Calendar newCalendar();

    void addListener(DateRangeListener listener);

    void removeListener(DateRangeListener listener);

    boolean isDirty();

    void setDirty(boolean dirty);
}
