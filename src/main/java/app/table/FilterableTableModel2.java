package app.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import app.matcher.Filter2;

/**
 * A row-mapping wrapper that shows only the rows of the wrapped model that pass its filters.
 * Each column has its own filter list (a cell passes when one valid filter of its column matches
 * it); the default filters (index {@link FilterEvent#NO_INDEX}) and the extra filters (index
 * {@link FilterEvent#INDEX_FIRST}) test every enabled column and pass when one of them matches.
 * Across columns the lists are joined with AND (reorderable, the default) or OR. Filters whose
 * isValid() is false are skipped. Every change of the wrapped model runs the filter pass again.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class FilterableTableModel2 extends RowMappedTableModel {

	/** Filters over all enabled columns (index NO_INDEX). */
	protected List<Filter2> defaultFilters = new ArrayList<>();
	/** Filters over all enabled columns (index INDEX_FIRST). */
	protected List<Filter2> extraFilters = new ArrayList<>();
	/** One filter list per column of the wrapped model; null where a column has none. */
	protected List<Filter2>[] columnFilters;
	/** Which columns the all-column filters look at. */
	protected boolean[] columnEnabled;

	private int filterDepth;
	private boolean multiSelect;
	private boolean resizable;
	private boolean reorderable = true;
	private boolean eventsSuspended;

	public FilterableTableModel2(TableModel model) {
		super(model);
		rebuildFilters();
	}

	public int getFilterDepth() {
		return filterDepth;
	}

	public void setFilterDepth(int filterDepth) {
		this.filterDepth = filterDepth;
	}

	/** Several values of a column's value list may be chosen at once. */
	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/** true: the columns' filters are joined with AND; false: with OR. */
	public boolean isReorderable() {
		return reorderable;
	}

	public void setReorderable(boolean reorderable) {
		this.reorderable = reorderable;
	}

	public boolean isEventsSuspended() {
		return eventsSuspended;
	}

	/** While suspended, no table model event leaves this model. */
	public void setEventsSuspended(boolean eventsSuspended) {
		this.eventsSuspended = eventsSuspended;
	}

	/** True while events are suspended; TreeFilterTableModel then keeps its last pass. */
	public boolean isEnabled() {
		return eventsSuspended;
	}

	@Override
	public void fireTableChanged(TableModelEvent e) {
		if (!eventsSuspended)
			super.fireTableChanged(e);
	}

	/** A column is hidden from the all-column filters when it is not enabled. */
	public boolean isColumnHidden(int column) {
		return columnEnabled != null && column >= 0 && column < columnEnabled.length && !columnEnabled[column];
	}

	public void setColumnEnabled(int column, boolean enabled) {
		rebuildFilters();
		columnEnabled[column] = enabled;
		applyFilters(true);
	}

	/**
	 * Adds a filter: to a column's list for column >= 0, to the default filters for NO_INDEX, to
	 * the extra filters for INDEX_FIRST; then filters again.
	 */
	public void addFilter(int column, Filter2 filter) {
		filtersOf(column).add(filter);
		fireFilterEvent(new FilterEvent(this, FilterEvent.VALUE_ADDED, column, filter));
	}

	public void removeFilter(int column, Filter2 filter) {
		if (filtersOf(column).remove(filter))
			fireFilterEvent(new FilterEvent(this, FilterEvent.VALUE_REMOVED, column, filter));
	}

	/** Removes every filter. */
	public void clearFilters() {
		defaultFilters.clear();
		extraFilters.clear();
		Arrays.fill(columnFilters, null);
		fireFilterEvent(new FilterEvent(this, FilterEvent.VALUE_CHANGED, FilterEvent.NO_INDEX, null));
	}

	private List<Filter2> filtersOf(int column) {
		if (column == FilterEvent.NO_INDEX)
			return defaultFilters;
		if (column == FilterEvent.INDEX_FIRST)
			return extraFilters;
		rebuildFilters();
		if (columnFilters[column] == null)
			columnFilters[column] = new ArrayList<>();
		return columnFilters[column];
	}

	/** The filters of a column (an empty array when it has none). */
	public Filter2[] getColumnValues(int column) {
		if (columnFilters == null || column < 0 || column >= columnFilters.length || columnFilters[column] == null)
			return new Filter2[0];
		return columnFilters[column].toArray(new Filter2[0]);
	}

	/** Runs the filter pass again after filters changed in place (e.g. their valid flag). */
	public void clearColumns() {
		applyFilters(true);
	}

	public void addFilterListener(FilterListener l) {
		listenerList.add(FilterListener.class, l);
	}

	public void removeFilterListener(FilterListener l) {
		listenerList.remove(FilterListener.class, l);
	}

	/** Tells the filter listeners, then filters again. */
	protected void fireFilterEvent(FilterEvent e) {
		for (FilterListener l : listenerList.getListeners(FilterListener.class))
			l.valueChanged(e);
		applyFilters(true);
	}

	/** Sizes the per-column arrays to the wrapped model's columns, keeping what they hold. */
	protected void rebuildFilters() {
		int n = model.getColumnCount();
		if (columnFilters == null || columnFilters.length != n)
			columnFilters = columnFilters == null ? new List[n] : Arrays.copyOf(columnFilters, n);
		if (columnEnabled == null || columnEnabled.length != n) {
			int old = columnEnabled == null ? 0 : columnEnabled.length;
			columnEnabled = columnEnabled == null ? new boolean[n] : Arrays.copyOf(columnEnabled, n);
			for (int i = old; i < n; i++)
				columnEnabled[i] = true;
		}
	}

	/** Called at the start of every filter pass. */
	protected void beforeFilter() {
		rebuildFilters();
	}

	/**
	 * The filter pass: maps this model's rows to the wrapped rows that pass, and tells the
	 * listeners when notify is set.
	 */
	protected void applyFilters(boolean notify) {
		beforeFilter();
		List<Integer> rows = getRowIndexes(0, model.getRowCount() - 1);
		int[] indices = new int[rows.size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = rows.get(i);
		setRowIndexes(indices);
		if (notify)
			super.fireDataChanged();
	}

	/** Shows the given wrapped rows, in this order. */
	protected void setRowIndexes(int[] indices) {
		setIndices(indices);
	}

	/**
	 * The wrapped rows from start to end (inclusive) that pass the filters, ascending. Each
	 * column's filters are tried on the rows left so far (filterColumnRows), and sortRows may add
	 * rows that belong with the matches.
	 */
	protected List<Integer> getRowIndexes(int start, int end) {
		rebuildFilters();
		end = Math.min(end, model.getRowCount() - 1);
		List<Integer> all = new ArrayList<>();
		for (int row = Math.max(start, 0); row <= end; row++)
			all.add(row);
		IndexedValueSource values = new SimpleValueSource(model);
		List<Integer> kept = all;
		// every all-column filter must hold
		for (Filter2 f : defaultFilters)
			if (f.isValid())
				kept = sortRows(filterColumnRows(values, kept, f, FilterEvent.NO_INDEX), f, FilterEvent.NO_INDEX);
		for (Filter2 f : extraFilters)
			if (f.isValid())
				kept = sortRows(filterColumnRows(values, kept, f, FilterEvent.INDEX_FIRST), f, FilterEvent.INDEX_FIRST);
		Set<Integer> anyColumn = new TreeSet<>();
		boolean columnFiltered = false;
		for (int column = 0; column < columnFilters.length; column++) {
			if (!hasValid(columnFilters[column]))
				continue;
			columnFiltered = true;
			// OR inside a column: the rows any of its filters lets through
			List<Integer> candidates = isReorderable() ? kept : all;
			Set<Integer> columnRows = new TreeSet<>();
			for (Filter2 f : columnFilters[column])
				if (f.isValid())
					columnRows.addAll(sortRows(filterColumnRows(values, new ArrayList<>(candidates), f, column), f, column));
			if (isReorderable())
				kept = new ArrayList<>(columnRows);
			else
				anyColumn.addAll(columnRows);
		}
		if (columnFiltered && !isReorderable()) {
			anyColumn.retainAll(kept);
			kept = new ArrayList<>(anyColumn);
		}
		kept = new ArrayList<>(new TreeSet<>(kept));
		onRowsFiltered(kept);
		return kept;
	}

	private static boolean hasValid(List<Filter2> filters) {
		if (filters != null)
			for (Filter2 f : filters)
				if (f.isValid())
					return true;
		return false;
	}

	/** The rows among rows whose value passes filter in the given column (NO_INDEX/INDEX_FIRST: in some enabled column). */
	protected List<Integer> filterColumnRows(IndexedValueSource values, List<Integer> rows, Filter2 filter, int column) {
		List<Integer> matched = new ArrayList<>();
		for (Integer row : rows)
			if (matchesColumn(values, row, filter, column))
				matched.add(row);
		return matched;
	}

	private boolean matchesColumn(IndexedValueSource values, int row, Filter2 filter, int column) {
		if (column >= 0)
			return filter.matches(values.valueAt(row, column));
		for (int c = 0; c < model.getColumnCount(); c++)
			if (!isColumnHidden(c) && filter.matches(values.valueAt(row, c)))
				return true;
		return false;
	}

	/** Hook: the rows that go with the rows a filter matched; here just those rows. */
	List<Integer> sortRows(List<Integer> rows, Filter2 filter, int column) {
		return rows;
	}

	/** Hook: called with the rows a pass kept. */
	void onRowsFiltered(List<Integer> rows) {
	}

	/** Whether one wrapped row passes every filter. */
	protected boolean passesFilters(int row) {
		return row >= 0 && row < model.getRowCount() && matchesFilterList(new SimpleValueSource(model), row, extraFilters);
	}

	boolean matchesFilterList(IndexedValueSource value, int row, List<Filter2> specialFilters) {
		rebuildFilters();
		return matchesFilters(value, row, specialFilters, defaultFilters, columnFilters);
	}

	/**
	 * One row against the given lists: every valid filter of specialFilters and defaultFilters
	 * must match some enabled column; the columns' lists are joined as in the filter pass.
	 */
	protected boolean matchesFilters(IndexedValueSource value, int row, List<Filter2> specialFilters,
			List<Filter2> defaultFilters, List<Filter2>[] columnFilters) {
		for (List<Filter2> list : Arrays.asList(specialFilters, defaultFilters))
			if (list != null)
				for (Filter2 f : list)
					if (f.isValid() && !matchesColumn(value, row, f, FilterEvent.NO_INDEX))
						return false;
		boolean filtered = false;
		boolean any = false;
		for (int column = 0; columnFilters != null && column < columnFilters.length; column++) {
			if (!hasValid(columnFilters[column]))
				continue;
			filtered = true;
			boolean match = false;
			for (Filter2 f : columnFilters[column])
				if (f.isValid() && f.matches(value.valueAt(row, column))) {
					match = true;
					break;
				}
			if (!match && isReorderable())
				return false;
			any |= match;
		}
		return !filtered || isReorderable() || any;
	}

	/** Whether a value may be offered in a column's value list; every value here. */
	protected boolean isValueAccepted(Object value, int column) {
		return true;
	}

	/**
	 * The distinct accepted values of a column over all wrapped rows, sorted by sorter; a null
	 * value comes first.
	 */
	public Object[] sortByColumn(int column, Comparator sorter) {
		if (column < 0 || column >= getColumnCount())
			return null;
		List<Object> values = new ArrayList<>();
		boolean hasNull = false;
		for (int row = 0; row < model.getRowCount(); row++) {
			Object v = model.getValueAt(row, column);
			if (!isValueAccepted(v, column))
				continue;
			if (v == null)
				hasNull = true;
			else if (!values.contains(v))
				values.add(v);
		}
		if (sorter != null)
			values.sort(sorter);
		if (hasNull)
			values.add(0, null);
		return values.toArray();
	}

	@Override
	protected void fireRowsInserted(int first, int last) {
		insertRows(first, last);
	}

	@Override
	protected void fireRowsDeleted(int first, int last) {
		deleteRows(first, last);
	}

	@Override
	protected void fireRowsUpdated(int first, int last) {
		updateRows(first, last);
	}

	@Override
	protected void fireColumnChanged(int column, int first, int last) {
		shiftRows(column, first, last);
	}

	/** Wrapped rows first..last were inserted. */
	protected void insertRows(int first, int last) {
		applyFilters(true);
	}

	/** Wrapped rows first..last were deleted. */
	protected void deleteRows(int first, int last) {
		applyFilters(true);
	}

	/** Wrapped rows first..last changed. */
	protected void updateRows(int first, int last) {
		applyFilters(true);
	}

	/** Cells of one column (TableModelEvent.ALL_COLUMNS: all) in wrapped rows first..last changed. */
	protected void shiftRows(int column, int first, int last) {
		applyFilters(true);
	}

	@Override
	protected void fireDataChanged() {
		applyFilters(true);
	}

	@Override
	protected void fireStructureChanged() {
		columnFilters = null;
		columnEnabled = null;
		applyFilters(false);
		super.fireStructureChanged();
	}
}
