package app.table;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.matcher.Filter2;
import app.sort.ComparatorFactory;

/**
 * Keeps the value lists of a table's columns for filter popups. Its filter model wraps the
 * table's model (OwnerFilterModel over a tree of rows, else OwnerSortModel) and offers a column's
 * distinct values that the model's all-column filters (a search field's) let through; the list of
 * a column (ColumnValueListModel) shows them under a summary entry, e.g. "(All 3 Names)".
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class FilterController {

	/** The model whose columns are filtered. */
	final ColumnAwareTableModel dataModel;
	/** The filter model over dataModel, built by the first getValueList. */
	FilterableTableModel2 filterModel;
	/** The values offered for each column, filled by getValueList; null where not asked yet. */
	List[] columnValues;
	/** The summary entry of a value list: {0} the count of values, {1} the column name. */
	final MessageFormat messageFormat = new MessageFormat("(All {0} {1})");

	FilterController(ColumnAwareTableModel model) {
		this.dataModel = model;
	}

	/** Reads the values of a column from the filter model and gives the list of them. */
	ColumnValueListModel getValueList(int column) {
		if (filterModel == null) {
			filterModel = dataModel instanceof NodeTree ? new OwnerFilterModel(this, dataModel) : new OwnerSortModel(this, dataModel);
		}
		if (columnValues == null || columnValues.length != dataModel.getColumnCount()) {
			columnValues = new List[dataModel.getColumnCount()];
		}
		Object[] values = filterModel.sortByColumn(column, ComparatorFactory.forClass(dataModel.getColumnClass(column)));
		columnValues[column] = values == null ? null : new ArrayList<>(Arrays.asList(values));
		return new ColumnValueListModel(this, column, dataModel);
	}

	/** A value is offered when every valid all-column filter of the model matches it. */
	boolean acceptValue(FilterableTableModel2 model, Object value, int column) {
		for (Filter2 filter : model.defaultFilters) {
			if (filter.isValid() && !filter.matches(value)) {
				return false;
			}
		}
		return true;
	}

	/** The plural of a column name. */
	String decorate(String name) {
		return name + "s";
	}

	/** The text an entry shows: placeholders such as "(All)" in the words of the current locale. */
	Object toDisplay(Object value) {
		return new CompositeRenderer().getDisplayText(Locale.getDefault(), value);
	}
}
