package app.table;

import app.format.ValueFormatter;

/**
 * Renderer of cells whose text comes from the model's ValueLookup: the table tells it the cell
 * being painted and the lookup, and the value is written by the formatter the lookup holds for
 * that cell (by the context-sensitive formatting where it holds none).
 */
@SuppressWarnings("serial")
public class ValueAwareRenderer extends ContextSensitiveCellRenderer {

	private int row = -1;
	private int column = -1;
	private ValueLookup valueLookup;

	public void setRow(int row) {
		this.row = row;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setValueLookup(ValueLookup valueLookup) {
		this.valueLookup = valueLookup;
	}

	@Override
	protected void setValue(Object value) {
		ValueFormatter formatter = valueLookup == null ? null : valueLookup.getSpanRenderers(row, column);
		if (formatter == null)
			super.setValue(value);
		else
			setRawValue(formatter.format(value, getContext()));
	}
}
