/*
 * Compares two objects, cast to String, with plain String.compareTo, so the order is
 * case-sensitive and follows UTF-16 code units.
 */
package app.checkin;

import java.util.Comparator;

class NameComparator implements Comparator {
	final SpreadsheetReport report;

	NameComparator(SpreadsheetReport report) {
		this.report = report;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareNames((String) a, (String) b);
	}

	public int compareNames(String a, String b) {
		return a.compareTo(b);
	}
}
