/*
 * TreeFilterTableModel that leaves each value acceptance test to the owning FilterController,
 * passing itself so the controller can tell which model is asking.
 */
package app.table;

import javax.swing.table.TableModel;

class OwnerFilterModel extends TreeFilterTableModel {

	OwnerFilterModel(FilterController paramFilterController, TableModel paramTableModel) {
		super(paramTableModel);
		this.owner = paramFilterController;
	}

	private static final long serialVersionUID = -8579609798686575111L;
	final FilterController owner;
	@Override
	protected boolean isValueAccepted(Object paramObject, int paramInt) {
		return this.owner.acceptValue(this, paramObject, paramInt);
	}
}
