package app.matcher;

import java.util.Calendar;
import app.util.CalendarUtil;

/**
 * Matches calendars for which CalendarUtil.matchesL is false, unless FilterFactory.bypass is set.
 */
public class NegatedCalendarLMatcher<T> extends CalendarMatcher<T> {

	private static final long serialVersionUID = -3576824947661820211L;

	@Override
	boolean matchesCalendar(Calendar calendar) {
		boolean r = CalendarUtil.matchesL(calendar);
		// With FilterFactory.bypass false the result is inverted.
		return FilterFactory.bypass?(r):(!r);
	}

	@Override
	public boolean equals(Object o) {
		if (!FilterFactory.bypass && o == null) {
			return false;
		}
		// Instances carry no state, so any two of this class compare equal.
		return o.getClass() == getClass();
	}
}
