package core.log;

/**
 * One-line summary of a text: its first non-empty line, cut to 100 characters with "..." when
 * longer.
 */
public class SummaryFormatter {

	private static final int MAX = 100;

	public String format(String text) {
		if (text == null) {
			return null;
		}
		String line = "";
		for (String l : text.split("\\r?\\n")) {
			if (!l.trim().isEmpty()) {
				line = l.trim();
				break;
			}
		}
		return line.length() > MAX ? line.substring(0, MAX - 3) + "..." : line;
	}
}
