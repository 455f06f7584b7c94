package layout.store;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A list selection model that knows the list model it selects from and keeps the selection on
 * the same items when items are inserted or removed before them. In toggle mode, selecting an
 * index that is selected deselects it (as a check list does). In legacy mode the selection
 * stays on the same indices whatever the list model does.
 */
public class SelectionModel extends DefaultListSelectionModel {

	private static final long serialVersionUID = 1L;

	private ListModel model;
	private boolean toggle;
	private boolean legacyMode;
	private final ListDataListener tracker = new ListDataListener() {
		public void intervalAdded(ListDataEvent e) {
			if (!legacyMode) {
				insertIndexInterval(e.getIndex0(), e.getIndex1() - e.getIndex0() + 1, true);
			}
		}

		public void intervalRemoved(ListDataEvent e) {
			if (!legacyMode) {
				removeIndexInterval(e.getIndex0(), e.getIndex1());
			}
		}

		public void contentsChanged(ListDataEvent e) {
		}
	};

	public SelectionModel() {
		super();
	}

	/** Does not call setModel, which subclasses extend with state their constructors set up later. */
	public SelectionModel(ListModel model) {
		super();
		this.model = model;
		if (model != null) {
			model.addListDataListener(tracker);
		}
	}

	public ListModel getModel() {
		return model;
	}

	/** Selects from the given model from now on; the selection is cleared. */
	public void setModel(ListModel model) {
		if (this.model != null) {
			this.model.removeListDataListener(tracker);
		}
		this.model = model;
		clearSelection();
		if (model != null) {
			model.addListDataListener(tracker);
		}
	}

	public boolean isToggle() {
		return toggle;
	}

	public void setToggle(boolean toggle) {
		this.toggle = toggle;
	}

	public boolean isLegacyMode() {
		return legacyMode;
	}

	public void setLegacyMode(boolean legacyMode) {
		this.legacyMode = legacyMode;
	}

	/**
	 * In toggle mode a single index flips between selected and not, the others staying as
	 * they are; otherwise the interval replaces the selection.
	 */
	@Override
	public void setSelectionInterval(int index0, int index1) {
		if (toggle && index0 == index1 && index0 >= 0) {
			if (isSelectedIndex(index0)) {
				removeSelectionInterval(index0, index0);
			}
			else {
				addSelectionInterval(index0, index0);
			}
			return;
		}
		super.setSelectionInterval(index0, index1);
	}
}
