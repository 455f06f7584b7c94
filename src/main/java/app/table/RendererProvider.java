/*
 * RendererLookup that answers by indexing a per-column ColumnFilter array with the column,
 * ignoring the model argument. Columns that were given no filter return null.
 */
package app.table;

import app.sort.ColumnFilter;

class RendererProvider implements RendererLookup{
	final ColumnFilter[] filters;
	final SortItemEditor editor;

	RendererProvider(SortItemEditor anEditor, ColumnFilter[] someFilters) {
		editor = anEditor;
		filters = someFilters;
	}

	@Override
	public ColumnFilter getSortIndicator(ComparatorModel aModel, int column) {
		return filters[column];
	}
}
