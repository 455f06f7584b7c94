package app.table;

/**
 * A table model that may give single cells their own style; StripedTable paints with it.
 */
public interface RowCellSource {

	/** The style of the given cell, or null for the table's own. */
	CellStyle cellStyleAt(int row, int column);

	/** Tells if this model gives any cell a style of its own. */
	boolean hasCellStyles();
}
