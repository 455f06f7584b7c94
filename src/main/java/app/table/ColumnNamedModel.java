package app.table;

import javax.swing.table.TableModel;

/**
 * A table model that names its columns by an identifier object besides the column name.
 */
public interface ColumnNamedModel extends TableModel {

	/** The identifier of the given model column. */
	Object getColumnIdentifier(int column);
}
