package index;

/**
 * Owner of a {@link RowFilteredTableSearchModel}: names the table columns its search covers.
 */
interface RowFilter {

    /** Whether the search covers the column with this model index. */
    boolean accepts(int column);
}
