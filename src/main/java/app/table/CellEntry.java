/*
 * Holds one cell of a CellList: its source column index, its value, and an optional render spec
 * for formatting and comparison.
 */
package app.table;

import app.column.ColumnRenderSpec;

/**
 * one cell in a cell list 
 */
class CellEntry {

    Object value;
    int column;
    ColumnRenderSpec renderer;

    public CellEntry(int column, Object value, ColumnRenderSpec renderer) {
        this.column = column;
        this.renderer = renderer;
        this.value = value;
    }
}
