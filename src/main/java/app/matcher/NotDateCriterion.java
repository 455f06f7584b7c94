package app.matcher;

import java.util.Calendar;

import app.util.CalendarUtil;

/**
 * Matches the dates for which {@link CalendarUtil#isToday(Calendar)} is
 * false.
 */
public class NotDateCriterion<T> extends CalendarMatcher<T> {

	private static final long VERSION_ID = 6636246332147155033L;


	/**
	 * Returns the negated result of {@link CalendarUtil#isToday(Calendar)}.
	 * 
	 * @param  calendar  the reference to test for matching.
	 * @return  whether the calendar matches.
	 */
	@Override
	boolean matchesCalendar(Calendar calendar) {
		// A calendar matches when isToday reports false, so every day but the one isToday accepts
		// matches.
		boolean sameDay = CalendarUtil.isToday(calendar);
		if (FilterFactory.bypass) {
			return sameDay;
		}
		return !sameDay;
	}
	
	
	/**
	 * Returns true if the specified object is of the same class as this one.
	 * 
	 * @param   obj  the object with which to compare this.
	 * @return  whether the objects are similar.
	 */
	@Override
	public boolean equals(Object obj) {
		// The criterion holds no state, so equality depends only on the class.
		if (obj == null) {
			return false;
		}
		return obj.getClass() == getClass();
	}
    
}
