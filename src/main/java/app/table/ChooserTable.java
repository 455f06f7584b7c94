package app.table;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import app.icon.IconConverter;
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
	 * The box's title (none where createLabel gives none), the field the chooser's text is typed
	 * in, and the button that opens the filter dialog.
	 */
	final JLabel label;
	final JTextField compactField;
	JButton iconButton;

	public ChooserTable() {
		this(null);
	}

	/** A chooser over the model (JTable's default model for null). */
	public ChooserTable(TableModel model) {
		super(model);
		label = createLabel();
		compactField = createCompactField();
		iconButton = new JButton(new OpenFilterDialogAction(this, null));
		updateIcons(currentText());
	}

	protected JLabel createLabel() {
		return new JLabel();
	}

	protected JTextField createCompactField() {
		return new JTextField();
	}

	/** Shows the button's icons for the text being chosen. */
	public void updateIcons(String text) {
		if (iconButton == null)
			return;
		iconButton.setIcon(normalIcon());
		iconButton.setRolloverIcon(rolloverIcon());
	}

	protected Icon normalIcon() {
		return IconConverter.getIcon(ChooserTable.class, FilterIcons.FILTER_ICON);
	}

	protected Icon rolloverIcon() {
		return normalIcon();
	}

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


	/** The filter model the chooser's row goes into: createModel's for the table's model. */
	public ColumnAwareTableModel getTableModel() {
		return createModel(getModel());
	}

	/** The filter model of the model's chain, or null. */
	protected ColumnAwareTableModel createModel(TableModel model) {
		TableModel found = ModelUtil.findModel(model, ColumnAwareTableModel.class);
		return found instanceof ColumnAwareTableModel ? (ColumnAwareTableModel) found : null;
	}

	/** The text being chosen: the text typed in the field. */
	public String currentText() {
		return compactField.getText();
	}

	/** Filters by the text being chosen. */
	public void syncText() {
		applyText(currentText());
	}

	/**
	 * Filters by the text: the chooser's wildcard row, put into the filter model the first time
	 * (collectItems), takes it as its pattern (an empty text matches anything).
	 */
	protected void applyText(String text) {
		filterText = text;
		if (filterItem == null)
			collectItems();
		if (filterItem instanceof WildcardFilter)
			((WildcardFilter) filterItem).setPattern(text == null || text.length() == 0 ? null : text);
		updateIcons(text);
	}

	/** Puts the chooser's row into the filter model. */
	protected void collectItems() {
		Filter2 row = currentFilter();
		ColumnAwareTableModel model = getTableModel();
		if (model != null)
			model.addColumn(row);
	}

	/** The chooser's wildcard row, made by createRow the first time. */
	protected Filter2 currentFilter() {
		if (filterItem == null)
			filterItem = createRow();
		return filterItem;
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

	/** The component the filter dialog belongs to and is centred on without an owner window. */
	protected Component getDialogParent() {
		return this;
	}

	/** The text of the key in the grid bundle for the table's locale. */
	protected String getMessage(String key) {
		return GridResources.getBundle(getLocale()).getString(key);
	}

	/** The dialog choosing the columns the chooser works on (applySelection on OK). */
	protected ChooserDialog createDialog(Window owner, String title, Component parent) {
		return new TableColumnChooserDialog(this, owner instanceof Frame ? (Frame) owner : null, title, this);
	}

	/** The columns the chooser works on, which the filter dialog starts from. */
	protected int[] getFilterState() {
		return selectedIndexes.stream().mapToInt(Integer::intValue).sorted().toArray();
	}

	/** The columns the chooser's filtering hides, which the filter dialog does not offer. */
	protected int[] getColumnState() {
		return hiddenColumns.stream().mapToInt(Integer::intValue).sorted().toArray();
	}
}
