/*
 * Calendar criterion built on CalendarUtil.isLastDayOfMonth, returning that test unchanged while
 * FilterFactory.bypass is set and negated otherwise; two instances are equal whenever their
 * runtime classes match.
 */
package app.matcher;

import java.util.Calendar;
import app.util.CalendarUtil;

public class LastDayOfMonthCriterion<T> extends CalendarMatcher<T> {

    private static final long SERIAL_ID = 3717480539278911655L;

    @Override
    boolean matchesCalendar( Calendar cal ) {
        boolean ret = CalendarUtil.isLastDayOfMonth(cal);
        return FilterFactory.bypass ? ret : !ret;
    }

    @Override
    public boolean equals(Object obj) {
        if( obj == null )
            return false;
        return obj.getClass() == this.getClass();
    }
}
