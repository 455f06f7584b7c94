package app.table;

/**
 * A table of a linked grid that shows the selection of the table it is linked to: the
 * first/last row and column actions link the table taking the focus to the one it comes from,
 * then have it apply its selection.
 */
public interface HighlightApi {

	/** Links this table to the one whose selection it follows. */
	void linkTo(HighlightApi source);

	/** Applies the selection just made on this table. */
	void applySelection();
}
