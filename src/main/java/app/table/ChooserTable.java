package app.table;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import app.matcher.Filter2;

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
	/** The text the chooser filters by, and the wildcard row that holds it in the model. */
	String filterText;
	Filter2 filterItem;
	private boolean modified;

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


	/** The filter model of the table's model chain, or null. */
	public ExtendedTableModel2 getTableModel() {
		TableModel found = ModelUtil.findModel(getModel(), ExtendedTableModel2.class);
		return found instanceof ExtendedTableModel2 ? (ExtendedTableModel2) found : null;
	}

	/** The text being chosen. */
	public String currentText() {
		return filterText == null ? "" : filterText;
	}

	/** Filters by the text being chosen. */
	public void syncText() {
		applyText(currentText());
	}

	/**
	 * Filters by the text: the chooser's wildcard row, added to the filter model the first time,
	 * takes it as its pattern (an empty text matches anything).
	 */
	protected void applyText(String text) {
		filterText = text;
		if (filterItem == null) {
			filterItem = createRow();
			ExtendedTableModel2 model = getTableModel();
			if (model != null)
				model.addColumn(filterItem);
		}
		if (filterItem instanceof WildcardFilter)
			((WildcardFilter) filterItem).setPattern(text == null || text.length() == 0 ? null : text);
	}

	/** The wildcard row the chooser's text goes into. */
	protected Filter2 createRow() {
		return new WildcardFilter(this);
	}

	/** Marks the chooser's filtering as changed, so the next refreshView applies its text again. */
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Filters the view again: the text once more when the filtering changed, then the filter pass
	 * of the FilterableTableModel2 in the model chain (which asks isColumnShown of this table).
	 */
	public void refreshView() {
		if (modified) {
			modified = false;
			syncText();
		}
		TableModel found = ModelUtil.findModel(getModel(), FilterableTableModel2.class);
		if (found instanceof FilterableTableModel2)
			((FilterableTableModel2) found).clearColumns();
		repaint();
	}

	/** The columns the chooser works on; null (or none) for every column. */
	public void applySelection(int[] columns) {
		selectedIndexes.clear();
		if (columns != null)
			for (int column : columns)
				selectedIndexes.add(column);
		modified = true;
	}

	/** Shows or hides the column in the chooser's filtering as its menu item is checked, and filters again. */
	public void updateColumnItem(JMenuItem item, int column) {
		setColumnShown(column, item.isSelected());
		modified = true;
		refreshView();
	}
}
