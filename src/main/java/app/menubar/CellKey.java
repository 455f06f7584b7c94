/*
 * Identifies a table cell by row and column so painted cells can be tracked in a HashSet; the
 * stored painter plays no part in hashing or equality.
 */
package app.menubar;

class CellKey {

    int row;
    int column;
    final TableGridPainter painter;

    public CellKey(TableGridPainter painter, int row, int column) {
        this.painter = painter;
        this.row = row;
        this.column = column;
    }

    @Override
    public int hashCode() {
        // Row 2, column 3 hashes to 2*29+3 = 61; different cells can share a hash, and equals
        // tells them apart.
        return row * 29 + column;
    }

    @Override
    public boolean equals(Object o) {
        if (Flags2.r == 0) {

            if (o instanceof CellKey) {
                CellKey key = (CellKey) o;
                return (Flags2.r == 0 ? row == key.row : row != 0) && (Flags2.r == 0 ? column == key.column : column != 0);
            }
        }
        return Flags2.r == 0 ? super.equals(o) : o instanceof CellKey;
    }
}
