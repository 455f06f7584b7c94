package app.table;

/**
 * Maps between row positions and TableRow objects.
 */
public interface TableRowIndex {

    /**
     * Returns the row at the specified index.
     *
     * @param index the requested index
     *
     * @return the row at that index
     */
    TableRow rowAt(final int index);

    /**
     * Returns the index of the row provided.
     *
     * @param row the row to find
     *
     * @return the index of that row
     */
    int indexOfRow(final TableRow row);

}
