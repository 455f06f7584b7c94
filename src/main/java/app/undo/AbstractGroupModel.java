package app.undo;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * A list model showing the rows of a source model through a row mapping, whose list events the
 * listeners of this package fire for it.
 */
abstract class AbstractGroupModel extends AbstractListModel {
	private static final long serialVersionUID = 1L;

	public abstract void setModel(ListModel model);

	public abstract ListModel getModel();

	/** The row showing the source row, -1 where none does. */
	public abstract int toModelIndex(int index);

	/** The source row the row shows, -1 where it shows none. */
	public abstract int toSourceIndex(int index);

	public abstract int[] getIndexes();

	public abstract void setIndexes(int[] indexes);

	@Override
	protected void fireContentsChanged(Object source, int index0, int index1) {
		super.fireContentsChanged(source, index0, index1);
	}

	@Override
	protected void fireIntervalAdded(Object source, int index0, int index1) {
		super.fireIntervalAdded(source, index0, index1);
	}

	@Override
	protected void fireIntervalRemoved(Object source, int index0, int index1) {
		super.fireIntervalRemoved(source, index0, index1);
	}
}
