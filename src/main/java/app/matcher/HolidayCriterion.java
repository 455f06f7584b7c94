/*
 * Calendar criterion built on CalendarUtil.isHoliday, whose result passes through unchanged while
 * FilterFactory.bypass is set and is negated otherwise; equality is by exact runtime class alone.
 */
package app.matcher;

import java.util.Calendar;
import app.util.CalendarUtil;

public class HolidayCriterion<T> extends CalendarMatcher<T> {

    private static final long SERIAL_ID = -2632977767520001973L;

    @Override
    boolean matchesCalendar( Calendar cal ) {
        boolean ret = CalendarUtil.isHoliday(cal);
        return FilterFactory.bypass ? ret : !ret;
    }

    @Override
    public boolean equals(Object obj) {
        if( obj == null )
            return false;
        return obj.getClass() == this.getClass();
    }
}
