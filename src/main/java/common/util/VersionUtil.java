package common.util;

/**
 * Compares version texts ("13.2", "16.3.1", "20260622") part by part, numerically where the parts
 * are numbers; a missing part counts as 0 and a null version as the lowest.
 */
public final class VersionUtil {

	private VersionUtil() {
	}

	public static int compare(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		String[] x = a.trim().split("[.\\-_ ]");
		String[] y = b.trim().split("[.\\-_ ]");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c;
			if (p.matches("\\d+") && q.matches("\\d+")) {
				c = new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q));
			} else {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	public static int compareVersions(String a, String b) {
		return compare(a, b);
	}

	public static int compareVersion(String a, String b) {
		return compare(a, b);
	}
}
