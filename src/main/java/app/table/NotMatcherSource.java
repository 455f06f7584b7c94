package app.table;

/**
 * A table model that edits some cells as part of a range of cells (RowHeaderTableModel passes it
 * on from the model it wraps): whether the cell is edited so, and whether any cell is.
 */
public interface NotMatcherSource {

	boolean isRangeEditable(int row, int column);

	boolean hasRangeEditing();
}
