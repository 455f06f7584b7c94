package app.org;

import java.util.Comparator;

/**
 * Compares dotted version strings ("10.2", "18.1", "17.0.20230101") part by part: numeric parts by
 * value, other parts as text, a missing part counting as 0. A null argument throws.
 */
public class VersionComparator2 {

	public static final Comparator<String> ORDER = new Comparator<String>() {
		@Override
		public int compare(String v1, String v2) {
			return compareVersions(v1, v2);
		}
	};

	private VersionComparator2() {
	}

	public static int compare(String v1, String v2) {
		return compareVersions(v1, v2);
	}

	public static int compareVersionStrings(String v1, String v2, boolean reversed) {
		int r = compareVersions(v1, v2);
		return reversed ? -r : r;
	}

	public static int compareVersions(String v1, String v2) {
		String[] p1 = v1.trim().split("\\.");
		String[] p2 = v2.trim().split("\\.");
		int n = Math.max(p1.length, p2.length);
		for (int i = 0; i < n; i++) {
			String a = i < p1.length ? p1[i] : "0";
			String b = i < p2.length ? p2[i] : "0";
			int r;
			if (isNumber(a) && isNumber(b)) {
				r = Long.compare(Long.parseLong(a), Long.parseLong(b));
			} else {
				r = a.compareTo(b);
			}
			if (r != 0) {
				return r < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	private static boolean isNumber(String s) {
		if (s.isEmpty() || s.length() > 18) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
