package app.table;

/**
 * A row mapper over a fixed index table (view index to wrapped index; none: the same index) that
 * also wraps the nodes below the wrapped one, each in a {@link WrappingTableModel} mapping its
 * rows the same way.
 */
public class WrappingRowMapper implements RowMapper {

	private final int[] rows;

	/** @param rows the wrapped index of each index, or null for the same index */
	public WrappingRowMapper(int[] rows) {
		this.rows = rows;
	}

	@Override
	public int mapRow(int row) {
		if (rows == null) {
			return row;
		}
		return row >= 0 && row < rows.length ? rows[row] : -1;
	}

	/** The node standing for the given one under this mapper. */
	public TableRow wrap(MutableFilterModel model) {
		return new WrappingTableModel(this, model);
	}
}
