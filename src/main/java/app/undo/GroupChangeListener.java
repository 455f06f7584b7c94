/*
 * Keeps the listeners of a GroupedListModel in step with changes to the list it wraps. Each
 * callback has the owner rebuild its groups, then refires the event from the owner, with row
 * positions mapped through owner.indexedModel.toSourceIndex.
 */
package app.undo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class GroupChangeListener implements ListDataListener, ModelChangeListener {

	final GroupedListModel owner;

	GroupChangeListener(GroupedListModel owner) {
		this.owner = owner;
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		owner.rebuildGroups();
		int f = minHeaderIndex(e);
		int t = maxHeaderIndex(e);
		owner.fireContentsChanged(owner, f, t);
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		owner.rebuildGroups();
		int f = minHeaderIndex(e);
		int t = maxHeaderIndex(e);
		owner.fireIntervalAdded(owner, f, t);
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		// Positions are mapped before rebuildGroups, while the mapping still matches the rows that
		// were removed.
		List<Integer> modelIndexes = new ArrayList<Integer>();
		for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
			int j = owner.indexedModel.toSourceIndex(i);
			modelIndexes.add(j);
		}
		owner.rebuildGroups();

		Integer[] removedModelIndexes = modelIndexes.toArray(new Integer[modelIndexes
				.size()]);
		Arrays.sort(removedModelIndexes);

		int start = -1;
		int end = -1;
		// Walks the sorted positions from highest down and fires one removal per contiguous run,
		// so lower positions are reported before any shift; for 2,3,7 it fires 7..7, then 2..3.
		for (int i = removedModelIndexes.length - 1; i >= 0; i--) {
			if (end == -1) {
				end = removedModelIndexes[removedModelIndexes.length - 1];
				start = end;
				continue;
			}
			if (removedModelIndexes[i] != end - 1) {
				owner.fireIntervalRemoved(owner, end, start);
				start = removedModelIndexes[i];
			}
			end = removedModelIndexes[i];
		}
		if (start != -1) {
			owner.fireIntervalRemoved(owner, end, start);
		}
	}

	@Override
	public void wrapperChanged(ModelChangeEvent e) {
		owner.rebuildGroups();
		// Reports the whole owner range as changed; an empty owner gives 0..-1.
		owner.fireContentsChanged(owner, 0, owner.getSize() - 1);
	}

	private int maxHeaderIndex(ListDataEvent e) {
		int min = Math.min(e.getIndex0(), e.getIndex1());
		int max = Math.max(e.getIndex0(), e.getIndex1());
		int f = 0;
		for (int i = min; i <= max; i++) {
			int j = owner.indexedModel.toSourceIndex(i);
			// Mapped positions of zero or below are skipped; if all are skipped, the result stays
			// 0.
			if (j <= 0) {
				continue;
			}
			f = Math.max(f, j);
		}
		return f;
	}

	private int minHeaderIndex(ListDataEvent e) {
		int min = Math.min(e.getIndex0(), e.getIndex1());
		int max = Math.max(e.getIndex0(), e.getIndex1());
		int f = owner.getSize() > 0 ? owner.getSize() - 1 : 0;
		for (int i = min; i <= max; i++) {
			int j = owner.indexedModel.toSourceIndex(i);
			// If every mapped position is skipped, the result stays at the last owner row.
			if (j <= 0) {
				continue;
			}
			f = Math.min(f, j);
		}
		return f;
	}

}
