package app.table;

/**
 * A table model that gives the widths of its columns (RowHeaderTableModel passes them on from the
 * model it wraps); -1 where it sets none.
 */
public interface ColumnSizeProvider {

	int getPreferredWidth(int column);

	int getMinWidth(int column);

	int getMaxWidth(int column);
}
