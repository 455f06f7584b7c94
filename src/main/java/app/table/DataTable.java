package app.table;

import javax.swing.table.TableModel;

import app.matcher.Filter2;

/**
 * A header box whose filter list chooses several values at once: the chosen values become one
 * value-list filter of the box's column, or, outside include mode, its negation over the values
 * left unchosen.
 */
@SuppressWarnings("serial")
public class DataTable extends ColumnAwareTable {

	/** Makes the value-list filters of a box. */
	public static class FilterFactory {
		public ColumnValues<Object> createFilter(Object[] values) {
			return new ColumnValues<>(values);
		}
	}

	/** The key the box's filter is held and written under: its column. */
	int filterColumn = -1;
	final FilterFactory filterFactory = new FilterFactory();
	private boolean includeMode = true;

	@Override
	public void bindModel(TableModel model, int column, boolean editor) {
		super.bindModel(model, column, editor);
		filterColumn = column;
	}

	/** Whether the chosen values are the ones let through (else the ones kept out). */
	public boolean isIncludeMode() {
		return includeMode;
	}

	public void setIncludeMode(boolean includeMode) {
		this.includeMode = includeMode;
	}

	/** Chooses the filter of the column (null clears it) and, with commit, writes it out. */
	public void applyColumnFilter(Filter2 filter, int column, boolean commit) {
		setFilter(filter, column);
		if (commit)
			commit();
	}

	public void setColumnFilter(Filter2 filter, int column) {
		applyColumnFilter(filter, column, true);
	}

	/** Shows the box's filter and repaints the table it filters. */
	public void refreshTable() {
		applyFilters(filterSet);
		if (getTable() != null)
			getTable().repaint();
	}

	/** Tells the box's listeners that its column's filter changed ("columnFilter"). */
	public void filterUpdated(FilterFactory factory) {
		firePropertyChange("columnFilter", null, filterSet.get(filterColumn));
	}

	/** Shows the column's filters again, as the filter model now holds them. */
	public void refreshColumns() {
		showFilters();
		refreshRows();
	}
}
