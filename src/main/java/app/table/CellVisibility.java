package app.table;

/**
 * A table model that can hide single cells.
 */
public interface CellVisibility {

	/** Whether the model hides cells at all. */
	boolean isVisibilityEnabled();

	boolean isCellVisible(int row, int column);
}
