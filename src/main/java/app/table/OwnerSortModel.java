/*
 * FilterableTableModel2 that hands each value acceptance test to the owning FilterController's
 * acceptValue and passes itself as the asking model.
 */
package app.table;

import javax.swing.table.TableModel;

class OwnerSortModel extends FilterableTableModel2 {

	OwnerSortModel(FilterController paramFilterController, TableModel paramTableModel) {
		super(paramTableModel);
		this.owner = paramFilterController;
	}

	private static final long serialVersionUID = -4504917640643684754L;
	final FilterController owner;
	
	@Override
	protected boolean isValueAccepted(Object paramObject, int paramInt) {
		return this.owner.acceptValue(this, paramObject, paramInt);
	}
}
