/*
 * A CellStateModel that is also told when a cell value in a row changes.
 */
package app.table;

import javax.swing.table.TableModel;

public interface ValueBinder extends CellStateModel {
	void cellUpdated(TableModel model,
		TableRow row,
		int column,
		Object value);
}
