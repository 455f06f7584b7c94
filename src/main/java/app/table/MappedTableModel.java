package app.table;

import javax.swing.table.TableModel;

/**
 * A table model whose rows pass through a row mapping it holds.
 */
public interface MappedTableModel extends TableModel {

	/** The row mapping, or null when rows are not mapped. */
	IndexHolder getIndexHolder();
}
