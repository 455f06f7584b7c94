/*
 * Accepts entries whose names parse with the yyyyMM pattern; it selects the month folders inside a
 * project directory.
 */
package app.conditions;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class MonthFileFilter implements FilenameFilter {

	private final DateFormat dateFormat;

	MonthFileFilter() {
		dateFormat = new SimpleDateFormat("yyyyMM");
	}

	@Override
	public boolean accept(File d, String name) {
		// A ParseException from parse is caught and turned into false.
		try {
			Date dd = dateFormat.parse(name);
			return dd != null;
		} catch (Exception e) {	// return false instead
		}
		return false;
	}
}
