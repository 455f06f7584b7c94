package app.matcher;

import java.util.Calendar;
import app.util.CalendarUtil;

/**
 * Matches calendars for which CalendarUtil.matchesO is false, unless FilterFactory.bypass is set.
 */
public class NegatedCalendarOMatcher<T> extends CalendarMatcher<T> {

	private static final long serialVersionUID = 8090114516001789138L;

	@Override
	boolean matchesCalendar(Calendar calendar) {
		boolean r = CalendarUtil.matchesO(calendar);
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
