package app.table;

import javax.swing.JTable;

import app.format.ValueFormatters;

/**
 * Formats text to be copied from {@link JTable} instance.
 * Uses extended interface to declared column types, that are specified by {@link MetaTable}.
 */
public class MetaTableValueFormatter extends TableValueBase {
	
	public MetaTableValueFormatter(JTable table) {
		super(table);
	}

	/** {@inheritDoc} */
	@Override
	protected Object formatCellValue(JTable table, int row, int column) {
		// The base value is passed through ValueFormatters again, so copied text follows the same
		// per-cell format as the displayed text.
		Object value = super.formatCellValue(table, row, column);
		if (table instanceof MetaTable)
			value = ValueFormatters.format(
					value,
					((MetaTable) table).getCellClass(row, column),
					((MetaTable) table).getCellMeta(row, column));
		return value;
	}
	
}
