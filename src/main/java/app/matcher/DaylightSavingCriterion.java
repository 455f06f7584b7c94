/*
 * Calendar criterion built on CalendarUtil.isDaylightSaving. With FilterFactory.bypass clear its
 * match result is the negation of that check, and equality depends on the runtime class alone.
 */
package app.matcher;

import java.util.Calendar;
import app.util.CalendarUtil;

public class DaylightSavingCriterion<T> extends CalendarMatcher<T> {

    private static final long SERIAL_ID = 6622979408055717585L;

    @Override
    boolean matchesCalendar( Calendar cal ) {
        boolean ret = CalendarUtil.isDaylightSaving(cal);
        return FilterFactory.bypass ? ret : !ret;
    }

    @Override
    public boolean equals(Object obj) {
        if ( !FilterFactory.bypass ) {
            if( obj == null )
                return false;
        }
        return obj.getClass() == this.getClass();
    }
}
