/*
 * On any property change, points every table after the first at the first table's selection model
 * so all share one selection; the array must hold at least one table.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

final class SharedSelectionModelListener implements PropertyChangeListener{
	final JTable[] tables;

	SharedSelectionModelListener(JTable[] someTables) {
		tables = someTables;
	}

	@Override
	public void propertyChange(PropertyChangeEvent anEvt) {
		ListSelectionModel model;

		model = tables[0].getSelectionModel();

		for (int i = 1; i < tables.length; i++) {
			tables[i].setSelectionModel(model);
		}
	}
}
