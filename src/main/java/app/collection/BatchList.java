package app.collection;

/**
 * A row list that can take a run of edits as one batch; NodeTableModel brackets its
 * expand and collapse edits with these calls.
 */
public interface BatchList {

	/** Starts a batch of edits. */
	void beginBatch();

	/** Ends the batch begun by beginBatch. */
	void endBatch();
}
