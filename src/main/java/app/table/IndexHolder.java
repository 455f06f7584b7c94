package app.table;

/**
 * A wrapping model that shows the rows of its wrapped model in another order or subset, held as
 * an array of wrapped-model row indices (sizeAt maps down, positionAt maps up).
 */
public interface IndexHolder extends SizeMetrics {

	/** The wrapped-model row shown at each row of this model. */
	int[] getIndices();

	void setIndices(int[] indices);
}
