package app.table;

import javax.swing.JTable;

import app.util.TypeUtil;
import app.format.ValueFormatters;

/**
 * Clipboard handler that converts cell values to and from text
 * using the cell types and meta-data of a {@link MetaTable}.
 */
public class MetaTableClipboard extends TableTextBase {
	private static final long serialVersionUID = -1541583530797043912L;

	public MetaTableClipboard(String tagCols) {
		super(tagCols);
	}
	
	public MetaTableClipboard()
	{}
	
	/** {@inheritDoc} */
	@Override
	protected String toClipboardText(JTable table, int row, int col, Object value) {
		if (table instanceof MetaTable)
			return ValueFormatters.format(
					value, ((MetaTable) table).getCellClass(row, col), ((MetaTable) table).getCellMeta(row, col));
		else
			return super.toClipboardText(table, row, col, value);
	}
	
	/**
	 * Supports pasting in to {@link MetaTable} to accept strong-typed values.
	 * Uses the cell class of the {@link MetaTable} to retrieve expected data type for the cell.
	 * If the value does not match the cell class, puts null into the cell.
	 * @param table table to put value to
	 * @param row view row index
	 * @param col view column index
	 * @param text value passed from system clipboard
	 * @return object instance that can be put into the cell (or null).
	 */
	@Override
	protected Object fromClipboardText(JTable table, int row, int col, String text) {
		if (table instanceof MetaTable)
		{
			Class<?> cls = ((MetaTable) table).getCellClass(row, col);
			// Parsing can give a Number of a wider or other type, for example a Long for an int
			// cell; the checks below narrow it to the cell's type.
			Object value = ValueFormatters.parse(text, cls, ((MetaTable) table).getCellMeta(row, col));
			
			// convert number to the numeric type of the cell
			if (value instanceof Number) {
				if (cls == Double.class || cls == double.class)
					value = ((Number) value).doubleValue();
				else
				if (cls == Integer.class || cls == int.class)
					value = ((Number) value).intValue();
				else
				if (cls == Short.class || cls == short.class)
					value = ((Number) value).shortValue();
				else
				if (cls == Long.class || cls == long.class)
					value = ((Number) value).longValue();
				else
				if (cls == Float.class || cls == float.class)
					value = ((Number) value).floatValue();
				else
				if (cls == Byte.class || cls == byte.class)
					value = ((Number) value).byteValue();
			}
			// Primitive classes are mapped to their wrappers so that the isAssignableFrom check
			// matches the boxed values produced above.
			cls = TypeUtil.toObjectClass(cls);
			if (cls != null)
				// validate cell value by data type's interface
				if (value != null && !cls.isAssignableFrom(value.getClass()))
					value = null;
			
			return value;
		}
		else
			return super.fromClipboardText(table, row, col, text);
	}
	
}
