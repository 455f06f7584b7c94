package app.undo;

import javax.swing.AbstractListModel;

/**
 * A list model that also gives the item behind each row and all of them as an array, where its
 * source has them.
 */
abstract class AbstractListSource extends AbstractListModel {
	private static final long serialVersionUID = 1L;

	/** The item behind the row, null where the source has none. */
	public abstract Object getItem(int index);

	/** The items, null where the source gives no array. */
	public abstract Object[] toArray();
}
