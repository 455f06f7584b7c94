/*
 * Keeps two lists of row indices over a wrapped ExtendedSelectionModel, which supplies the row
 * count, the elements and the source of every event. selectedIndices is edited by the interval
 * methods. pendingIndices is edited by selectIndex and deselectIndex, and commitSelection copies
 * it into selectedIndices. The interval methods, clearSelection and commitSelection notify
 * ListSelectionListeners at once and also set or widen a minIndex/maxIndex range, which
 * fireDeferredChange reports and resets when the adjusting flag flips. Removal and move treat
 * their arguments as positions in selectedIndices, not as row numbers.
 */
package app.undo;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DefaultSelectionListModel implements ExtendedSelectionModel {

	/**
	 * Answers getSize and getElementAt, and is the source object of every ListSelectionEvent fired
	 * here.
	 */
	protected ExtendedSelectionModel model;

	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * Kept in insertion order and may hold duplicates, since neither addSelectionInterval nor
	 * multiple-interval commits check for them.
	 */
	protected List<Integer> selectedIndices = new ArrayList<>();

	/**
	 * Holds no duplicates and only rows inside 0..size-1, because selectIndex is its only writer
	 * and it rejects both cases.
	 */
	protected List<Integer> pendingIndices = new ArrayList<>();

	/**
	 * Within this class the mode is read only by commitSelection, to decide whether duplicates are
	 * allowed.
	 */
	protected int selectionMode = ListSelectionModel.SINGLE_SELECTION;

	/**
	 * Together with maxIndex this is the range changed since the last deferred event; MAX_VALUE
	 * and -1 mean that nothing is pending.
	 */
	private int minIndex = Integer.MAX_VALUE;

	private int maxIndex = -1;

	protected boolean valueIsAdjusting = false;

	public DefaultSelectionListModel(ExtendedSelectionModel model) {
		this.model = model;
	}

	@Override
	public void addSelectionInterval(int index0, int index1) {
		// Every row between the bounds is added, whichever order the bounds are given in.
		for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
			this.selectedIndices.add(i);
		}
		// Including the current bounds means the range only grows; for example, add(5,3) on a
		// fresh model appends 3,4,5 and sets the range to 3..5.
		this.minIndex = Collections.min(Arrays.asList(index0, index1, this.minIndex));
		this.maxIndex = Collections.max(Arrays.asList(index0, index1, this.maxIndex));

		// The bounds are passed on unsorted, as the caller gave them.
		this.fireValueChanged(index0, index1);
	}

	@Override
	public void removeSelectionInterval(int index0, int index1) {
		int a = index0;
		int b = index1;
		if (a > b) {
			b = index0;
			a = index1;
		}
		// For example, selectedIndices [7,8,9,10] with bounds 2,1 becomes [7,10]; a negative start
		// or an end past the list makes subList throw IndexOutOfBoundsException.
		this.removeIndexRange(a, b);
		this.minIndex = Collections.min(Arrays.asList(a, b, this.minIndex));
		this.maxIndex = Collections.max(Arrays.asList(a, b, this.maxIndex));
		this.fireValueChanged(a, b);
	}

	private void removeIndexRange(int a, int b) {
		List<Integer> beforeRange = this.selectedIndices.subList(0, a);
		List<Integer> afterRange = this.selectedIndices.subList(b + 1, this.selectedIndices.size());
		// A new list is assigned rather than the old one edited, so the two subList views stay
		// readable while they are copied.
		this.selectedIndices = new ArrayList<>();
		this.selectedIndices.addAll(beforeRange);
		this.selectedIndices.addAll(afterRange);
	}

	@Override
	public void changeSelection(int index0, int index1, int offset, boolean moveCursor) {

		int first = index0;
		int last = index1;
		if (first > last) {
			first = index1;
			last = index0;
		}
		// Moving a block to a place inside itself changes nothing, so no event fires.
		if (first <= offset && offset <= last) {
			return;
		}

		// The block is copied first, because removeIndexRange replaces the list it was viewed
		// from.
		List<Integer> selectedIndices = new ArrayList<>(this.selectedIndices.subList(first, last + 1));
		this.removeIndexRange(first, last);

		if (last < offset) {
			// Removing the block shifts every later position left by its length.
			offset -= (last - first + 1);
		}
		int insPoint = offset;
		if (moveCursor == false) {
			// Example: list [a,b,c,d,e,f], block 1..2 and offset 4 give offset 2 after the shift;
			// without moveCursor the insertion point is 3, giving [a,d,e,b,c,f], and with it the
			// result is [a,d,b,c,e,f].
			insPoint++;
		}
		// insPoint must not exceed the remaining list's size, or addAll throws
		// IndexOutOfBoundsException.
		this.selectedIndices.addAll(insPoint, selectedIndices);

		int minBound, maxBound;
		if (offset < first) {
			minBound = offset;
			maxBound = last;
		} else {
			assert last <= offset;
			minBound = first;
			// With the example above this reports 1..4: the block start up to the shifted offset
			// plus the block length.
			maxBound = offset + (last - first + 1);
		}
		this.minIndex = Math.min(this.minIndex, minBound);
		this.maxIndex = Math.max(this.maxIndex, maxBound);
		this.fireValueChanged(minBound, maxBound);
	}

	@Override
	public void clearSelection() {
		// The reported range is positions 0..size-1 of the old list and replaces the accumulated
		// range; on an empty list it becomes 0..-1, which fireDeferredChange treats as nothing
		// pending.
		int oldMaxIndex = this.selectedIndices.size();
		this.selectedIndices.clear();
		this.minIndex = 0;
		this.maxIndex = oldMaxIndex - 1;
		this.fireValueChanged(this.minIndex, this.maxIndex);
	}

	@Override
	public boolean isSelectionEmpty() {
		return this.selectedIndices.isEmpty();
	}

	@Override
	public void commitSelection() {
		int size = this.getSize();
		for (int n = 0; n < size; n++) {
			// Only pending rows are committed. Outside multiple-interval mode duplicates are skipped;
			// in that mode a row may be selected more than once, so it is appended even if present.
			if (!this.isSelectedAt(n)) {
				continue;
			}
			if (this.selectionMode != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
				if (!this.selectedIndices.contains(n)) {
					this.selectedIndices.add(n);
				}
				continue;
			}
			this.selectedIndices.add(n);
		}
		// The range is replaced by the whole model, 0..size-1, rather than widened.
		this.minIndex = 0;
		this.maxIndex = size - 1;
		this.fireValueChanged(this.minIndex, this.maxIndex);
	}

	@Override
	public void setValueIsAdjusting(boolean valueIsAdjusting) {
		if (valueIsAdjusting != this.valueIsAdjusting) {
			this.valueIsAdjusting = valueIsAdjusting;
			// The deferred event carries the new flag, so turning adjusting off reports everything
			// gathered while it was on.
			this.fireDeferredChange(valueIsAdjusting);
		}
	}

	@Override
	public boolean getValueIsAdjusting() {
		return this.valueIsAdjusting;
	}

	@Override
	public void setSelectionMode(int selectionMode) {
		switch (selectionMode) {
		case ListSelectionModel.SINGLE_SELECTION:
		case ListSelectionModel.SINGLE_INTERVAL_SELECTION:
		case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:
			this.selectionMode = selectionMode;
			break;
		default:
			// Only the three ListSelectionModel modes are accepted.
			throw new IllegalArgumentException("invalid selectionMode");
		}
	}

	@Override
	public int getSelectionMode() {
		return this.selectionMode;
	}

	@Override
	public void selectIndex(int index) {
		if (index < 0) {
			return;
		}
		if (index >= this.getSize()) {
			return;
		}
		if (this.isSelectedAt(index)) {
			return;
		}
		this.pendingIndices.add(index);
	}

	@Override
	public void deselectIndex(int index) {
		for (int i = 0; i < this.pendingIndices.size(); i++) {
			Integer value = this.pendingIndices.get(i);
			if (value != index) {
				continue;
			}
			// remove(int) removes by position here, so only the first matching pending row goes.
			this.pendingIndices.remove(i);
			return;
		}
	}

	@Override
	public int[] getUnselectedIndices() {
		// Returns the pending rows in the order they were staged, as a new array the caller may
		// change freely.
		Integer[] selectedIndices = this.pendingIndices.toArray(new Integer[this.pendingIndices.size()]);
		int[] unselected = new int[this.pendingIndices.size()];
		for (int n = 0; n < selectedIndices.length; n++) {
			unselected[n] = selectedIndices[n];
		}
		return unselected;
	}

	@Override
	public boolean isSelectedAt(int index) {
		// A linear scan over pendingIndices, not over selectedIndices.
		for (Integer i : this.pendingIndices) {
			if (i == index) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void addListSelectionListener(ListSelectionListener x) {
		this.listenerList.add(ListSelectionListener.class, x);
	}

	@Override
	public void removeListSelectionListener(ListSelectionListener x) {
		this.listenerList.remove(ListSelectionListener.class, x);
	}

	public ListSelectionListener[] getListSelectionListeners() {
		return this.listenerList.getListeners(ListSelectionListener.class);
	}

	protected void fireDeferredChange(boolean isAdjusting) {
		if (this.maxIndex == -1) {
			return;
		}
		int x = this.minIndex;
		int y = this.maxIndex;
		// The range is reset before listeners run, so changes they make during the callback gather
		// into a fresh range.
		this.minIndex = Integer.MAX_VALUE;
		this.maxIndex = -1;
		this.fireValueChanged(x, y, isAdjusting);
	}

	protected void fireValueChanged(int firstIndex, int lastIndex) {
		this.fireValueChanged(firstIndex, lastIndex, this.getValueIsAdjusting());
	}

	protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
		Object[] listeners = this.listenerList.getListenerList();
		ListSelectionEvent e = null;
		// EventListenerList stores (class, listener) pairs; walking from the end notifies the
		// latest-added listener first, and the event is built only if a listener exists.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] != ListSelectionListener.class) {
				continue;
			}
			if (e == null) {
				e = new ListSelectionEvent(this.model, firstIndex, lastIndex, isAdjusting);
			}
			((ListSelectionListener) listeners[i + 1]).valueChanged(e);
		}
	}

	@Override
	public boolean isSelectedIndex(int index) {
		// Unlike isSelectedAt, this checks selectedIndices.
		return this.selectedIndices.contains(index);
	}

	public int[] getSelectedIndices2() {
		int[] selectedIndices = new int[this.selectedIndices.size()];
		for (int n = 0; n < selectedIndices.length; n++) {
			selectedIndices[n] = this.selectedIndices.get(n);
		}
		return selectedIndices;
	}

	@Override
	public int[] getSelectedIndices() {
		// The loop walks a snapshot array, so removing from selectedIndices inside it does not
		// disturb the iteration.
		Integer[] selectedIndices = this.selectedIndices.toArray(new Integer[this.selectedIndices.size()]);
		int[] indices = new int[this.selectedIndices.size()];
		int cur = 0;
		for (Integer i : selectedIndices) {
			if (i < 0 || i >= this.getSize()) {
				// An Integer argument selects remove(Object), dropping the first equal row that
				// lies outside the model.
				this.selectedIndices.remove(i);
				continue;
			}
			indices[cur++] = i;
		}
		// Example: [2,9,4] with size 5 fills [2,4,0] with cur 2, and the copy returns [2,4].
		return DefaultSelectionListModel.copyRange(indices, 0, cur);
	}

	private static int[] copyRange(int[] source, int from, int to) {
		int len = to - from;
		if (len < 0) {
			throw new IllegalArgumentException(from + " > " + to);
		}
		int[] range = new int[len];
		// Copying at most what the source holds leaves any extra slots as zeros; from must not
		// exceed to.
		System.arraycopy(source, from, range, 0, Math.min(source.length - from, len));
		return range;
	}

	@Override
	public int getSize() {
		return this.model.getSize();
	}

	@Override
	public Object getElementAt(int index) {
		return this.model.getElementAt(index);
	}

	@Override
	public void addListDataListener(ListDataListener l) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
