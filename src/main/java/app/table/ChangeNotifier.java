package app.table;

import app.matcher.Filter2;

/**
 * A filter offered in a column's filter list that may not suit every column: the list sets it
 * only where it applies, and clears the column's filter otherwise.
 */
public interface ChangeNotifier<T> extends Filter2<T> {

	/** Whether this filter applies to the given column of the target in the given context. */
	boolean isApplicable(Object target, int column, Object context);
}
