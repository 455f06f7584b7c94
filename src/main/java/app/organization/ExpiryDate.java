/*
 * Wraps a yyyy-MM-dd date string, with null becoming 1970-01-01, and converts it to epoch
 * milliseconds.
 */
package app.organization;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ExpiryDate {
	public final String date;
	
	public ExpiryDate(String date) {
		if (date == null) {
			this.date = "1970-01-01";
		}
		else {
			this.date = date;
		}
	}
	
	@Override
	public String toString() {
		return date;
	}
	
	public long toMillis() {
		try {
			// Parsed in the default time zone; unparseable text yields 0.
			return (new SimpleDateFormat("yyyy-MM-dd")).parse(date).getTime();
		}
		catch (ParseException e) {
			return 0;
		}
	}
}
