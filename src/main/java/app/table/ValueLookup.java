/*
 * Deprecated lookup giving the values and formatter for the span at a row and column.
 */
package app.table;

import app.format.ValueFormatter;

@Deprecated
public interface ValueLookup {
	Object[] getSpanValues(int row, int column);

	ValueFormatter getSpanRenderers(int row, int column);
}
