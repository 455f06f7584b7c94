package app.table;

/**
 * A row that stands for another row (the same node shown once more, e.g. in a second tree);
 * tree lookups unwrap it to reach the node it stands for.
 */
public interface NodeWrapper {

	/** The wrapped node. */
	MutableFilterModel getModel();

	/** The wrapped node (a TableRow, or a ParentNode for wrapped parents). */
	@SuppressWarnings("unchecked")
	default <T> T unwrap() {
		return (T) getModel();
	}
}
