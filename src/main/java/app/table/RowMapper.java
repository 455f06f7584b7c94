package app.table;

/** Maps the row (or column) indexes of a wrapping node to those of the node it wraps. */
public interface RowMapper {

	/** The index in the wrapped node; negative when the index stands for none. */
	int mapRow(int row);
}
