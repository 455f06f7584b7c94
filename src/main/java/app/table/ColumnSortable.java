package app.table;

/**
 * Adds no members; it only types an IndexStateHandler as sortable.
 */
public interface ColumnSortable extends IndexStateHandler {
	/** Position of this item in the sort order. */
	int getSortIndex();
}
