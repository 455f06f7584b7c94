/*
 * Passes filter removals whose source is a ComparatorModel to TableCellValues.updateTables with
 * the held tables and base table; filter additions and other sources are ignored.
 */
package app.table;

import javax.swing.JTable;

final class TableEventForwarder implements FilterEventListener {
	final JTable[] tables;
	final BaseTable baseTable;

	TableEventForwarder (JTable[] someTables, BaseTable baseTable1) {
		tables = someTables;
		baseTable = baseTable1;
	}

	@Override
	public void onFilterAdded(FilterChangeEvent anEvt) {}

	@Override
	public void onFilterRemoved(FilterChangeEvent anEvt) {
		Object source = anEvt.getSource();

		if (!(source instanceof ComparatorModel)) {
			return;
		}

		TableCellValues.updateTables((ComparatorModel) anEvt.getSource(), tables, baseTable);
	}
}
