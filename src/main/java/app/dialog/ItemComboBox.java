package app.dialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The pages of an options dialog, with the one shown: a combo box model, so a combo box can pick
 * the page too. A change of the shown page is told as a change of the whole contents (indices
 * -1, -1).
 */
public class ItemComboBox extends AbstractListModel<ActionItem> implements ComboBoxModel<ActionItem> {

	private static final long serialVersionUID = 1L;

	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private ActionItem selected;

	public int getSize() {
		return items.size();
	}

	public ActionItem getElementAt(int index) {
		return items.get(index);
	}

	public ActionItem getItem(int index) {
		return items.get(index);
	}

	/** The page of the given path, or null. */
	public ActionItem getItem(String path) {
		int i = indexOf(path);
		return i < 0 ? null : items.get(i);
	}

	/** The index of the page of the given path, or -1. */
	public int indexOf(String path) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPath().equals(path)) {
				return i;
			}
		}
		return -1;
	}

	public void addItem(ActionItem item) {
		items.add(item);
		fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	}

	public void insertItem(ActionItem item, int index) {
		items.add(index, item);
		fireIntervalAdded(this, index, index);
	}

	public void removeItem(ActionItem item) {
		int i = items.indexOf(item);
		if (i < 0) {
			return;
		}
		items.remove(i);
		if (selected == item) {
			selected = null;
		}
		fireIntervalRemoved(this, i, i);
	}

	public ActionItem getSelectedItem() {
		return selected;
	}

	public void setSelectedItem(Object item) {
		if (item == selected || (item != null && !items.contains(item))) {
			return;
		}
		selected = (ActionItem) item;
		fireContentsChanged(this, -1, -1);
	}
}
