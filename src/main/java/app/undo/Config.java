package app.undo;

import javax.swing.ListModel;

/**
 * Run switches of the list models, selection models and renderers of this package; all off (the
 * default) runs them normally. An instance is the row mapping of a grouped list
 * ({@link GroupedListModel}): each of its rows shows the row of the source model its index names,
 * or none (-1: a header row).
 */
final class Config {

	/** Switch of the selection and list-event handlers. */
	static boolean debug;
	/** Switch of the delegating models and their selection mapping. */
	static boolean enabled;
	/** Switch of the preview renderers. */
	static boolean flag;

	private ListModel model;
	private int[] indexes = new int[0];

	Config() {
	}

	ListModel getModel() {
		return model;
	}

	void setModel(ListModel model) {
		this.model = model;
	}

	int[] getIndexes() {
		return indexes;
	}

	void setIndexes(int[] indexes) {
		this.indexes = indexes;
	}

	int getSize() {
		return indexes.length;
	}

	/** The source element the row shows, null in a row showing none. */
	Object getElementAt(int row) {
		int i = toSourceIndex(row);
		return i < 0 ? null : model.getElementAt(i);
	}

	/** The source row the row shows, -1 where it shows none or is out of range. */
	int toSourceIndex(int row) {
		return row >= 0 && row < indexes.length ? indexes[row] : -1;
	}

	/** The row showing the source row, -1 where none does. */
	int toModelIndex(int sourceIndex) {
		for (int row = 0; sourceIndex >= 0 && row < indexes.length; row++) {
			if (indexes[row] == sourceIndex) {
				return row;
			}
		}
		return -1;
	}
}
