package app.table;

import javax.swing.table.TableModel;

/**
 * A model that tells, per cell, the actions a ConditionalCellEditor may offer there.
 */
public interface ConditionalTableModel extends TableModel {

	/** The actions of the cell (model indexes), in the modes ConditionalCellEditor accepts. */
	int getActions(int row, int column);
}
