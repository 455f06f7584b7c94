/*
 * A ColumnSortBase whose action is looked up in a SortColumnRegistry at the index fixed on
 * construction. Its other constructor arguments go straight to the superclass.
 */
package app.table;

class ColumnSortSource extends ColumnSortBase {
	final int index;
	final SortColumnRegistry registry;

	ColumnSortSource(SortColumnRegistry registry, ColumnInfo anInfo, ColumnInfo anInfo1, ColumnInfo anInfo2,
			boolean flag, int anInt, boolean flag2, int index) {
		super(anInfo, anInfo1, anInfo2, flag, anInt, flag2);

		this.registry = registry;
		this.index = index;
	}

	@Override
	public TableAction createAction() {
		return registry.getRendererAt(index);
	}
}
