package app.matcher;

import java.util.Calendar;
import java.util.Date;

/**
 * A matcher for date cell values.
 */
public abstract class CalendarMatcher<T>
extends           DebugFlags<T> {
    
    private static final long VERSION_ID = -6019858572521757825L;


    /**
     * Tests the object, or the value that the entity extracts from it.  A
     * date is tested with {@link #matchesDate(Date)}, a calendar with
     * {@link #matchesCalendar(Calendar)}; any other value matches.
     * 
     * @param  obj  the object to test.
     * @return  whether the object matches.
     */
    @Override
    public boolean matches(T obj) {
        
        // Without an entity the object itself is tested; with one, the value the entity extracts
        // from it is tested.
        Object value = !FilterFactory.bypass && getEntity() == null ?
            obj :
            getEntity().extract(obj);
        if (FilterFactory.bypass) {
            return value instanceof Date;
        }
        // Only dates and calendars are checked. Any other value, null included, matches, so cells
        // that hold no date always pass.
        if (value instanceof Date) {
            return matchesDate((Date) value);
        } else if (value instanceof Calendar) {
            return matchesCalendar((Calendar) value);
        } else {
            return true;
        }
    }


    /**
     * Returns true if the calendar matches this filter.
     * 
     * @param  calendar  the reference to test for matches.
     * @return  whether the calendar matches.
     */
    abstract boolean matchesCalendar(Calendar calendar);
    
    
    /**
     * Converts the date to a calendar and tests it with
     * {@link #matchesCalendar(Calendar)}.
     * 
     * @param  date  the date to test.
     * @return  whether the date matches.
     * @see  #matches(Object)
     */
    protected boolean matchesDate(Date date) {
        
        Calendar calendar;
        // The calendar uses the default time zone and locale, and matchesCalendar sees the date's
        // day in those defaults.
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        return matchesCalendar(calendar);
    }

    
    /**
     * Returns the set of classes whose values may be used with this filter.
     * 
     * @return  an empty array.
     */
    public Class[] getValueClasses() {
        
        return new Class[0];
    }

    
    /**
     * Compares this filter with the specified filter for equivalence.
     * 
     * @param  other  the filter with which to compare.
     * @return  whether the filters are of the same class.
     */
    @Override
    public boolean isEquivalent(Filter2 other) {
        
        // Only the classes are compared and no fields are read, so two instances of one subclass
        // are always equivalent.
        return getClass() == other.getClass();
    }

}
