package app.table;

import javax.swing.table.TableModel;

/**
 * A table model made of child models: tells which child holds a cell.
 */
public interface TableExtras {

	TableModel getModelAt(int row, int column);
}
