package layout.store;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Search as you type over the elements of a {@link JList}: its model's elements, in view order;
 * a match is selected and scrolled into view.
 */
public class ListSearchable extends Searchable {

	public ListSearchable(JList list) {
		super(list);
	}

	private JList list() {
		return (JList) component;
	}

	@Override
	protected int getElementCount() {
		ListModel model = list().getModel();
		return model == null ? 0 : model.getSize();
	}

	@Override
	protected Object getElementAt(int index) {
		return list().getModel().getElementAt(index);
	}

	@Override
	protected int getSelectedIndex() {
		return list().getSelectedIndex();
	}

	/** Selects the row (incremental: adds it to the selection) and scrolls it into view; -1 clears the selection. */
	@Override
	public void setSelectedIndex(int index, boolean incremental) {
		JList list = list();
		if (index < 0) {
			list.clearSelection();
			return;
		}
		if (incremental) {
			list.addSelectionInterval(index, index);
		} else {
			list.setSelectedIndex(index);
		}
		list.ensureIndexIsVisible(index);
	}
}
