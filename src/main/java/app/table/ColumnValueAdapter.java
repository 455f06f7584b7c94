/*
 * Serves values from one held TableRow by column, ignoring the row index given to valueAt; the
 * no-argument constructor leaves the row null until setRow is called.
 */
package app.table;

public class ColumnValueAdapter implements IndexedValueSource {

    private TableRow row;

    public ColumnValueAdapter() {
    }

    public ColumnValueAdapter(TableRow row) {
        this.row = row;
    }

    @Override
    public Object valueAt(int rowIndex, int col) {
        return row.getValueAt(col);
    }

    public TableRow getRow() {
        return row;
    }

    public void setRow(TableRow row) {
        this.row = row;
    }

}
