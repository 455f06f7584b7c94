package app.org;

import java.util.Comparator;

/**
 * Compares dotted version strings ("10.2", "15.1.3") part by part as numbers; a missing part counts
 * as 0, so "10.2" equals "10.2.0". A part that is not a number throws NumberFormatException.
 */
public class VersionStringComparator {

	public static final Comparator<String> ORDER = new Comparator<String>() {
		public int compare(String v1, String v2) {
			return compareVersions(v1, v2);
		}
	};

	public static int compareVersions(String v1, String v2) {
		String[] a = v1.trim().split("\\.");
		String[] b = v2.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? Long.parseLong(a[i]) : 0;
			long y = i < b.length ? Long.parseLong(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	public static int compare(String v1, String v2) {
		return compareVersions(v1, v2);
	}

	public static int compareVersionStrings(String v1, String v2, boolean reversed) {
		int r = compareVersions(v1, v2);
		return reversed ? -r : r;
	}
}
