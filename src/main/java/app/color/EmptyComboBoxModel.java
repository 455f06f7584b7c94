package app.color;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Model of a combo without a list (spinner and chooser combos): no items, only the selected value.
 */
public class EmptyComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {
	private static final long serialVersionUID = 1L;
	private Object selected;

	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public Object getElementAt(int index) {
		throw new IndexOutOfBoundsException(String.valueOf(index));
	}

	@Override
	public Object getSelectedItem() {
		return this.selected;
	}

	@Override
	public void setSelectedItem(Object item) {
		if (this.selected == null ? item == null : this.selected.equals(item)) {
			return;
		}
		this.selected = item;
		fireContentsChanged(this, -1, -1);
	}
}
