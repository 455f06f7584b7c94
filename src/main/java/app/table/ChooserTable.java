package app.table;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

/**
 * The table a chooser's wildcard filters work on: how a pattern matches a value (anchored at the
 * start and/or end of the text, '*' standing for any text), whether filtering is off or limited to
 * groups, which columns it shows and which rows are chosen.
 */
@SuppressWarnings("serial")
public class ChooserTable extends JTable {

	final Set<Integer> selectedIndexes = new HashSet<>();
	private final Set<Integer> hiddenColumns = new HashSet<>();
	private boolean extendedMatching;
	private boolean disabled;
	private boolean groupOnly;
	private boolean startAnchored;
	private boolean endAnchored;

	/**
	 * Whether the table's filters match within the index range they hold.
	 */
	public static boolean isExtendedMatching(ChooserTable table) {
		return table != null && table.extendedMatching;
	}

	public void setExtendedMatching(boolean value) {
		extendedMatching = value;
	}

	/**
	 * Whether the value's text matches the wildcard pattern; a {@code null} pattern matches
	 * anything.
	 */
	public boolean matchesPattern(Object value, String pattern) {
		return pattern == null || find(String.valueOf(value), pattern);
	}

	/**
	 * Whether the part of the value's text from {@code min} up to {@code max} (both clamped to
	 * the text) matches the wildcard pattern.
	 */
	public boolean matchesPattern(Object value, String pattern, int max, int min) {
		String text = String.valueOf(value);
		int from = Math.max(0, Math.min(min, text.length()));
		int to = Math.max(from, Math.min(max, text.length()));
		return pattern == null || find(text.substring(from, to), pattern);
	}

	private boolean find(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("\\*", -1)) {
			if (regex.length() > 0 || pattern.startsWith("*"))
				regex.append(".*");
			regex.append(Pattern.quote(part));
		}
		Matcher matcher = Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text);
		if (startAnchored && endAnchored)
			return matcher.matches();
		if (startAnchored)
			return matcher.lookingAt();
		if (!endAnchored)
			return matcher.find();
		return Pattern.compile("(?:" + regex + ")$", Pattern.DOTALL).matcher(text).find();
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean value) {
		disabled = value;
	}

	public boolean isGroupOnly() {
		return groupOnly;
	}

	public void setGroupOnly(boolean value) {
		groupOnly = value;
	}

	public boolean isStartAnchored() {
		return startAnchored;
	}

	public void setStartAnchored(boolean value) {
		startAnchored = value;
	}

	public boolean isEndAnchored() {
		return endAnchored;
	}

	public void setEndAnchored(boolean value) {
		endAnchored = value;
	}

	public boolean isColumnShown(int column) {
		return !hiddenColumns.contains(column);
	}

	public void setColumnShown(int column, boolean shown) {
		if (shown)
			hiddenColumns.remove(column);
		else
			hiddenColumns.add(column);
	}

}
