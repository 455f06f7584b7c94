package app.undo;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.ListModel;

/**
 * List model showing the elements of another list model sorted by their text: ascending (1),
 * descending (-1) or in the delegate's order (0). Equal texts keep the delegate's order.
 */
public class SortableModel extends DelegatingListModel {

	private static final long serialVersionUID = 1L;

	private int sortDirection = 1;

	public SortableModel(ListModel delegate) {
		super(delegate);
		// The base built the rows before the direction was set.
		refresh();
	}

	public int getSortDirection() {
		return sortDirection;
	}

	/** Sorts the rows again in the direction: 1 ascending, -1 descending, 0 unsorted. */
	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
		updateSelection();
	}

	/** The delegate's rows that pass the filters, in the sort direction. */
	@Override
	protected void refresh() {
		super.refresh();
		if (sortDirection == 0 || indices.length < 2) return;
		final Collator collator = Collator.getInstance();
		Integer[] rows = new Integer[indices.length];
		for (int i = 0; i < rows.length; i++) rows[i] = indices[i];
		Comparator<Integer> byText = (a, b) -> collator.compare(text(a), text(b));
		Arrays.sort(rows, sortDirection > 0 ? byText : byText.reversed());
		for (int i = 0; i < rows.length; i++) indices[i] = rows[i];
	}

	private String text(int delegateIndex) {
		Object o = delegate.getElementAt(delegateIndex);
		return o == null ? "" : o.toString();
	}

	/** A new order of the same rows is told as a change of all rows. */
	@Override
	public void indicesChanged(int[] oldIndices, int[] newIndices) {
		if (oldIndices.length == newIndices.length && newIndices.length > 0 && !Arrays.equals(oldIndices, newIndices)) {
			fireContentsChanged(this, 0, newIndices.length - 1);
		}
	}
}
