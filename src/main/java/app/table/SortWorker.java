/*
 * Filters or sorts one column off the event thread. Creating a worker marks the owner as having a
 * sort pending. doInBackground filters when the column is not editable and sorts otherwise, and
 * onLoaded hands a non-null result to the owner and refreshes its rows.
 */
package app.table;

import java.util.Comparator;

import app.util.BackgroundWorker;

/**
 * Sorts or filters rows on a background worker.
 */
class SortWorker extends BackgroundWorker<Object[], Object> {
	private ColumnAwareTableModel model;
	private int columnIndex;
	private Comparator comparator;
	final ColumnAwareTable owner;

	public SortWorker(ColumnAwareTable owner, ColumnAwareTableModel model, int columnIndex, Comparator comparator) {
		super();
		this.owner = owner;
		this.model = model;
		this.columnIndex = columnIndex;
		this.comparator = comparator;
		owner.sortPending = true;
	}

	protected Object[] computeRows() throws Exception {
		return !model.isColumnEditable(columnIndex) ? model.filterByColumn(columnIndex, comparator)
					: model.sortByColumn(columnIndex, comparator);
	}

	@Override
	protected void onLoaded() {
		try {
			// A null result, or any exception from get, leaves the owner's values and rows
			// unchanged.
			Object[] values = get();
			if (values == null)
				return;

			owner.setValues(values);
			owner.refreshRows();
		} catch (Exception ignore) {
			// Ignore
		}
	}

	@Override
	protected Object doInBackground() throws Exception {
		return computeRows();
	}
}
