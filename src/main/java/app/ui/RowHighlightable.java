package app.ui;

/**
 * A component whose rows a {@link RowHighlighter} highlights as the pointer passes over them.
 */
public interface RowHighlightable {

	/** The highlighted row, -1 when none is. */
	int getHighlightedRow();

	/** Highlights the row (-1: none) and repaints what changed. */
	void setHighlightedRow(int row);
}
