package app.table;

import javax.swing.table.TableModel;

@SuppressWarnings("serial")
class RowFilterModel extends FilterableTableModel2 {
	
	final ChooserTable table;

	RowFilterModel(ChooserTable table, TableModel base) {
		super(base);
		this.table = table;
	}

	/**
	 * A column counts as hidden when the table does not report it shown or the base model hides
	 * it.
	 */
	@Override
	public boolean isColumnHidden(int columnIndex) {
		return !table.isColumnShown(columnIndex) || super.isColumnHidden(columnIndex);
	}

}
