/*
 * Builds a ColumnFilter for one given column of a table model.
 */
package app.table;

import javax.swing.table.TableModel;

import app.sort.ColumnFilter;

public interface CellProvider {
    public ColumnFilter createRenderer(TableModel model, int col);
}
