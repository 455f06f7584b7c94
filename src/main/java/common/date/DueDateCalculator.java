package common.date;

import java.util.Calendar;
import java.util.Date;

/**
 * Date steps for due dates, in calendar days of the server's time zone.
 */
public class DueDateCalculator {

	/** The date the given number of calendar days later (earlier when negative), same time of day. */
	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}
}
