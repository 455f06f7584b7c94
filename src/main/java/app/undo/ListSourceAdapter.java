/*
 * Presents either a java.util.List or a ListModel through the AbstractListSource size and element
 * calls. When a list is set it answers every read, and the model is used only otherwise. A null
 * ListModel is replaced by an empty list, so the adapter reports zero rows.
 */
package app.undo;

import java.util.Collections;
import java.util.List;

import javax.swing.ListModel;

/**
 * Adapts a {@link List} or a {@link ListModel} as an {@link AbstractListSource}.
 */
class ListSourceAdapter extends AbstractListSource {
	private List<?> list;

	private ListModel model;

	public ListSourceAdapter(List<?> list) {
		this.list = list;
	}

	public ListSourceAdapter(ListModel model) {
		if (model == null) {
			// Setting list here makes getSize return 0 without touching the null model.
			this.list = Collections.EMPTY_LIST;
			return;
		}
		this.model = model;
	}

	@Override
	public int getSize() {
		if (this.list != null) {
			return this.list.size();
		}
		return this.model.getSize();
	}

	@Override
	public Object getElementAt(int index) {
		if (this.list != null) {
			return this.list.get(index);
		}
		return this.model.getElementAt(index);
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public Object[] toArray() {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (o instanceof ListSourceAdapter) {
			// List equality compares elements, so adapters over different lists with equal
			// contents are equal.
			if (this.list != null && this.list.equals(((ListSourceAdapter) o).list)) {
				return true;
			}
			// Reached when list matched nothing; an adapter over a list has a null model and is
			// unequal.
			if (this.model == null) {
				return false;
			}
			return this.model.equals(((ListSourceAdapter) o).model);
		}
		return false;
	}
}
