package app.table;

/**
 * Adds no members; it only types an IndexStateHandler as sortable.
 */
public interface ColumnSortable extends IndexStateHandler {
}
