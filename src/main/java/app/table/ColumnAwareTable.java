package app.table;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.format.ValueFormatters;
import app.matcher.Filter2;
import app.render.CellRenderer;

/**
 * The box of one column in a filter header: the column's title label above a field showing the
 * column's filter text, bound to a column of a table model. Filters chosen in the box are held
 * per key until commit writes them into the column's filters of the ColumnAwareTableModel found in
 * the model chain. With such a model, a press on the title asks for the column's sorted values
 * (HeaderSortListener), which the box keeps as the values its filter list offers.
 */
@SuppressWarnings("serial")
public class ColumnAwareTable extends JPanel {

	/** The filters chosen in a box, by key, and the entries made for single values. */
	public static class FilterSet {
		final Map<Integer, Filter2> filters = new LinkedHashMap<>();

		/** A filter matching the one value. */
		public EqualsFilter<Object> createEntry(Object value) {
			return new EqualsFilter<>(value);
		}

		public Filter2 get(int key) {
			return filters.get(key);
		}
	}

	/** The column title; hidden when the column is too narrow for it. */
	JLabel headerLabel;
	/** The filter text of the column. */
	final JTextField field = new JTextField();
	/** Rollover and press state of the title. */
	private final ButtonModel buttonModel = new DefaultButtonModel();
	/** Sorts the column's values on a press of the title, while the box has a filter model. */
	private final HeaderSortListener sorter = new HeaderSortListener(this);

	/** The bound table model and the filter model found in its chain (null when none). */
	TableModel dataModel;
	ColumnAwareTableModel columnModel;
	/** The bound column: as the table shows it, as the model holds it, the one a press sorts. */
	int viewColumn = -1;
	int columnIndex = -1;
	int sortColumn = -1;
	/** The column of columnModel the box's filters are written to, and the key they are held under. */
	int columnKey = -1;
	int filterKey = -1;
	/** What the filters are applied to: the bound model. */
	Object filterTarget;
	final FilterSet filterSet = new FilterSet();
	/** The filters last written to columnModel, by key, so a later commit can replace them. */
	private final Map<Integer, Filter2> committed = new HashMap<>();

	private JTableHeader headerParent;
	private boolean editorMode;
	/** The column's values offered by the filter list, as the last sort left them. */
	Object[] values;
	boolean sortPending;

	public ColumnAwareTable() {
		super(new BorderLayout());
		setOpaque(false);
		headerLabel = new JLabel();
		add(headerLabel, BorderLayout.NORTH);
		add(field, BorderLayout.CENTER);
	}

	/** Rollover and press state of the title. */
	public ButtonModel getModel() {
		return buttonModel;
	}

	/** Takes font and colours from the header the box is shown in. */
	public void setHeaderParent(JTableHeader header) {
		headerParent = header;
		if (header == null)
			return;
		setFont(header.getFont());
		headerLabel.setFont(header.getFont());
		setForeground(header.getForeground());
		headerLabel.setForeground(header.getForeground());
		setBackground(header.getBackground());
	}

	/** The table of the header the box is shown in, or null. */
	public JTable getTable() {
		return headerParent == null ? null : headerParent.getTable();
	}

	/** The title shown above the filter text. */
	public void setCellValue(Object value) {
		headerLabel.setText(value == null ? "" : value.toString());
	}

	/** Binds the box to the column of the model and shows the column's filter text. */
	public void bindModel(TableModel model, int column, boolean editor) {
		dataModel = model;
		filterTarget = model;
		TableModel found = model == null ? null : ModelUtil.findModel(model, ColumnAwareTableModel.class);
		columnModel = found instanceof ColumnAwareTableModel ? (ColumnAwareTableModel) found : null;
		headerLabel.removeMouseListener(sorter);
		headerLabel.removeMouseMotionListener(sorter);
		if (columnModel != null) {
			headerLabel.addMouseListener(sorter);
			headerLabel.addMouseMotionListener(sorter);
		}
		viewColumn = column;
		columnIndex = column;
		sortColumn = column;
		columnKey = column;
		filterKey = column;
		filterSet.filters.clear();
		committed.clear();
		values = null;
		editorMode = editor;
		showFilters();
	}

	/** Shows the text of the filters the bound column holds. */
	void showFilters() {
		field.setText(filterText(getFilters()));
	}

	public void setEditorMode(boolean editor) {
		editorMode = editor;
		field.setEditable(editor);
		field.setFocusable(editor);
	}

	public boolean isEditorMode() {
		return editorMode;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	/** The bound column as the table shows it. */
	public int getViewColumn() {
		return viewColumn;
	}

	/** The filter text as typed in the field. */
	public Object getText() {
		return field.getText();
	}

	public void setLabelVisible(boolean visible) {
		headerLabel.setVisible(visible);
	}

	public void setHorizontalAlignment(int alignment) {
		headerLabel.setHorizontalAlignment(alignment);
		field.setHorizontalAlignment(alignment);
	}

	public void setVerticalAlignment(int alignment) {
		headerLabel.setVerticalAlignment(alignment);
	}

	/** The filters the bound column holds in the filter model; none without one. */
	public Filter2[] getFilters() {
		if (columnModel == null || columnKey < 0)
			return new Filter2[0];
		Filter2[] filters = columnModel.getColumnValues(columnKey);
		return filters == null ? new Filter2[0] : filters;
	}

	/** Chooses the filter held under the key; null clears it. Written out by commit. */
	public void setFilter(Filter2 filter, int key) {
		filterSet.filters.put(key, filter);
	}

	/** Writes the chosen filters into the filter model, each replacing the one written before. */
	public void commit() {
		if (columnModel == null)
			return;
		for (Map.Entry<Integer, Filter2> e : filterSet.filters.entrySet()) {
			Filter2 previous = committed.remove(e.getKey());
			if (previous != null)
				columnModel.removeColumn(previous);
			if (e.getValue() != null) {
				columnModel.setColumn(e.getKey(), e.getValue());
				committed.put(e.getKey(), e.getValue());
			}
		}
	}

	/** Shows the text of the set's filter of this box. */
	public void applyFilters(FilterSet set) {
		Filter2 filter = set.get(filterKey);
		field.setText(filter == null ? "" : filterText(new Filter2[] { filter }));
		repaint();
	}

	/**
	 * Asks for a custom filter text and chooses it under the key: a wildcard filter on a chooser
	 * table, otherwise a filter matching the text; an empty answer clears the filter and a
	 * cancelled one leaves it.
	 */
	public void showCustomFilter(FilterSet set, int key, Object[] items) {
		Filter2 current = set.get(key);
		Object answer = JOptionPane.showInputDialog(this, headerLabel.getText(), Filter2.CUSTOM_LABEL,
				JOptionPane.QUESTION_MESSAGE, null, null, current == null ? "" : current.getLabel2());
		if (answer == null)
			return;
		String text = answer.toString();
		if (text.length() == 0) {
			setFilter(null, key);
		} else if (getTable() instanceof ChooserTable) {
			WildcardFilter wildcard = new WildcardFilter((ChooserTable) getTable());
			wildcard.setPattern(text);
			setFilter(wildcard, key);
		} else {
			EqualsFilter<Object> entry = set.createEntry(text);
			entry.setLabel(text);
			setFilter(entry, key);
		}
	}

	/** The context filters are asked in whether they apply to the column. */
	public Object getFilterContext() {
		return this;
	}

	/** The text of the value as the renderer formats it. */
	public String renderLabel(Object value, CellRenderer renderer) {
		return ValueFormatters.format(value, null, renderer);
	}

	/** The text of the value as a value of the bound column. */
	public String labelFor(Object value) {
		Class<?> type = dataModel != null && columnIndex >= 0 && columnIndex < dataModel.getColumnCount()
				? dataModel.getColumnClass(columnIndex) : null;
		return ValueFormatters.format(value, type);
	}

	/** Whether values asked for by a press have not come yet. */
	public boolean isSortPending() {
		return sortPending;
	}

	public void clearPending() {
		sortPending = false;
	}

	/** Keeps the column's sorted values the filter list offers. */
	public void setValues(Object[] values) {
		this.values = values;
		sortPending = false;
	}

	public void applyOrder(Object[] order) {
		setValues(order);
	}

	/** Shows the box again after its values changed. */
	public void refreshRows() {
		revalidate();
		repaint();
	}

	public void updateView() {
		refreshRows();
	}

	private static String filterText(Filter2[] filters) {
		StringBuilder text = new StringBuilder();
		for (Filter2 f : filters) {
			if (f == null)
				continue;
			String label = f instanceof WildcardFilter ? ((WildcardFilter) f).getPattern() : f.getLabel2();
			if (label == null)
				continue;
			if (text.length() > 0)
				text.append(", ");
			text.append(label);
		}
		return text.toString();
	}

	/**
	 * The renderer the table draws the bound column with (the column's own, else the table's
	 * default for the column's class) when it can draw list entries as well; null otherwise.
	 */
	public ListCellRenderer getListRenderer() {
		JTable table = getTable();
		if (table == null || viewColumn < 0 || viewColumn >= table.getColumnCount())
			return null;
		TableCellRenderer renderer = table.getColumnModel().getColumn(viewColumn).getCellRenderer();
		if (renderer == null)
			renderer = table.getDefaultRenderer(table.getColumnClass(viewColumn));
		return renderer instanceof ListCellRenderer ? (ListCellRenderer) renderer : null;
	}

	/** Gives a filter list of the box the font and selection colours of the table it filters. */
	public void prepareList(JList list) {
		JTable table = getTable();
		if (table == null)
			return;
		list.setFont(table.getFont());
		list.setSelectionBackground(table.getSelectionBackground());
		list.setSelectionForeground(table.getSelectionForeground());
	}

	/** Whether the column title is shown above the filter text. */
	public boolean isHeaderVisible() {
		return headerLabel.isVisible();
	}

	/**
	 * Whether the filter list leads its values with the "(Empty)" entry: the column's values, as
	 * the last sort left them, begin with null.
	 */
	public boolean hasLeadingItem() {
		return values != null && values.length > 0 && values[0] == null;
	}

	/**
	 * Applies the current combination of values (the first half of the array; the second half
	 * holds their renderers): their value-list filter becomes the column's filter, written into
	 * the box's filter model.
	 */
	public void applyValues(ColumnAwareTableModel model, int column, Object[] values) {
		if (model == null || model != columnModel || values == null)
			return;
		setFilter(new ColumnValues<Object>(Arrays.copyOf(values, values.length / 2)), column);
		commit();
	}
}
