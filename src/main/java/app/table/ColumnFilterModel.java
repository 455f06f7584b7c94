package app.table;

import javax.swing.table.TableModel;

@SuppressWarnings("serial")
class ColumnFilterModel extends TreeFilterTableModel {
	
	final ChooserTable table;

	ColumnFilterModel(ChooserTable table, TableModel base) {
		super(base);
		this.table = table;
	}

	/**
	 * A column counts as hidden when the table reports it not shown or the base tree model
	 * hides it.
	 */
	@Override
	public boolean isColumnHidden(int columnIndex) {
		return !table.isColumnShown(columnIndex) || super.isColumnHidden(columnIndex);
	}

}
