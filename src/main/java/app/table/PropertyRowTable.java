/*
 * Row selection helper for a PropertyTable. In mode 0 its items are the list the property model
 * collects from getExpanded, and a node shows as its display name. Other modes use the superclass,
 * and a table that is not a PropertyTable gives 0 items.
 */
package app.table;

import java.util.List;

import javax.swing.JTable;

public class PropertyRowTable extends RowSelectionTable {

	public PropertyRowTable(JTable paramJTable) {
		super(paramJTable);
	}

	@Override
	protected int countItems() {
		boolean bool = this.table instanceof PropertyTable;
		if (!bool) return 0;
		if (getMode() != 0) return super.countItems();
		PropertyModel localPropertyModel = ((PropertyTable)this.table).getPropertyModel();
		if (localPropertyModel == null) return 0;
		return localPropertyModel.collectItems(getExpanded()).size();
	}

	@Override
	protected Object getItem(int paramInt) {
		boolean bool = this.table instanceof PropertyTable;
		if (!bool) return null;
		if (getMode() != 0) return super.getItem(paramInt);
		PropertyModel localPropertyModel = ((PropertyTable)this.table).getPropertyModel();
		if (localPropertyModel == null) return null;
		// The list is rebuilt on every call, and an index past its end, such as 3 for three items,
		// gives null.
		List localList = localPropertyModel.collectItems(getExpanded());
		if (paramInt < 0) return null;
		if (paramInt < localList.size()) return localList.get(paramInt);
		return null;
	}

	@Override
	protected String formatValue(Object paramObject) {
		if (!(paramObject instanceof PropertyNode)) return super.formatValue(paramObject);
		return ((PropertyNode)paramObject).getDisplayName();
	}
}
