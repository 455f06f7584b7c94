package app.table;

/**
 * A component whose selection a SelectionRegistry keeps exclusive: the registry attaches its
 * listener, asks whether a change is still adjusting, and releases (clears) the selection when
 * another item is selected.
 */
public interface SelectionSource {

	void attach(SelectionChangeListener listener);

	void detach(SelectionChangeListener listener);

	/** Clears this source's selection. */
	void release();

	/** True while the source is still in the middle of changing its selection. */
	boolean isAdjusting();
}
