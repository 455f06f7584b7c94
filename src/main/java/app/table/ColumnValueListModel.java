/*
 * Presents one column's stored values from the owning FilterController as a Swing list, with a
 * summary entry placed before them. The list reads the controller's shared columnValues array on
 * every call instead of caching it, so its size and entries follow whatever the controller
 * currently holds.
 */
package app.table;

import javax.swing.AbstractListModel;

class ColumnValueListModel extends AbstractListModel {

	ColumnValueListModel(FilterController paramFilterController, int paramInt, ColumnAwareTableModel paramExtendedTableModel) {
		this.owner = paramFilterController;
		this.columnIndex = paramInt;
		this.dataModel = paramExtendedTableModel;
	}

	private static final long serialVersionUID = -2084319176700802788L;
	final int columnIndex;
	final ColumnAwareTableModel dataModel;
	final FilterController owner;
	@Override
	public int getSize() {
		if (this.owner.columnValues == null) return 0;
		if ((this.columnIndex < 0) || (this.columnIndex >= this.owner.columnValues.length)) return 0;
		// Size counts one extra slot for the summary entry at index 0; for example three stored
		// values give a size of 4.
		if (this.owner.columnValues[this.columnIndex] != null) return this.owner.columnValues[this.columnIndex].size() + 1;
		return 0;
	}
	
	@Override
	public Object getElementAt(int paramInt) {
		String str;
		str = null;
		
		// When the column has no stored values, the placeholder is returned through toDisplay for
		// any index, even though getSize reports 0.
		if ((this.owner.columnValues == null) || (this.columnIndex < 0) || (this.columnIndex >= this.owner.columnValues.length) || (this.owner.columnValues[this.columnIndex] == null)) {
			str = "(All)";
		} else if (paramInt == 0) {
			// the first entry summarizes the column
			int i = this.owner.columnValues[this.columnIndex].size();
			// A count of exactly one passes the raw column name to the message format; any other
			// count, including zero, passes the name through decorate first.
			str = i == 1 ? this.owner.messageFormat.format(new Object[] { Integer.valueOf(i), this.dataModel.getColumnName(this.columnIndex) }) : this.owner.messageFormat.format(new Object[] { Integer.valueOf(i), this.owner.decorate(this.dataModel.getColumnName(this.columnIndex)) });
		}
		if (str != null) return this.owner.toDisplay((Object) str);
		// List index n maps to stored value n-1, so index 1 returns the first stored value.
		return this.owner.columnValues[this.columnIndex].get(paramInt - 1);
	}
}
