package common.util;

/**
 * Numbers of user stories and their user ids: the ids are the running number of the project
 * as text; ids typed in by users are read by their last run of digits.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	public static int compare(long a, long b) {
		return Long.compare(a, b);
	}

	public static String format(long number) {
		return String.valueOf(number);
	}

	public static String formatUserId(long number) {
		return format(number);
	}

	/** The number in the id: its last run of digits; 0 where it holds none. */
	public static long parseUserId(String id) {
		if (id == null) {
			return 0L;
		}
		int end = id.length();
		while (end > 0 && !Character.isDigit(id.charAt(end - 1))) {
			end--;
		}
		int start = end;
		while (start > 0 && Character.isDigit(id.charAt(start - 1))) {
			start--;
		}
		if (start == end) {
			return 0L;
		}
		try {
			return Long.parseLong(id.substring(start, end));
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE; // more digits than a long holds
		}
	}

	public static long toLong(String id) {
		return parseUserId(id);
	}

	public static long toNumericValue(String id) {
		return parseUserId(id);
	}
}
