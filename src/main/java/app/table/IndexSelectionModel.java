package app.table;

import layout.store.SelectionModel;

/**
 * Selection of a column's filter list: the value rows from offset to lastIndex are chosen
 * together, each click toggling one; the rows outside that range (such as "(All)" at the top)
 * stand alone, so choosing one clears the rest, and choosing a value row clears them.
 */
@SuppressWarnings("serial")
public class IndexSelectionModel extends SelectionModel {

	private final int offset;
	private final int lastIndex;

	public IndexSelectionModel(int offset, int lastIndex) {
		super();
		this.offset = offset;
		this.lastIndex = lastIndex;
		setToggle(true);
	}

	private boolean isValueRow(int index) {
		return index >= offset && index <= lastIndex;
	}

	@Override
	public void setSelectionInterval(int index0, int index1) {
		if (index0 == index1 && index0 >= 0 && !isValueRow(index0)) {
			super.clearSelection();
			super.addSelectionInterval(index0, index0);
			return;
		}
		clearSingleRows();
		super.setSelectionInterval(index0, index1);
	}

	@Override
	public void addSelectionInterval(int index0, int index1) {
		if (index0 == index1 && index0 >= 0 && !isValueRow(index0)) {
			super.clearSelection();
			super.addSelectionInterval(index0, index0);
			return;
		}
		clearSingleRows();
		super.addSelectionInterval(index0, index1);
	}

	/** Deselects the selected rows outside the value range. */
	private void clearSingleRows() {
		int min = getMinSelectionIndex();
		int max = getMaxSelectionIndex();
		for (int i = min; i >= 0 && i <= max; i++) {
			if (!isValueRow(i) && isSelectedIndex(i))
				super.removeSelectionInterval(i, i);
		}
	}
}
