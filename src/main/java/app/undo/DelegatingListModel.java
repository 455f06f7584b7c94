package app.undo;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.undo.UndoableEdit;

import app.matcher.Filter2;

/**
 * List model showing the elements of a delegate list model through an array of delegate indices
 * (view row i shows delegate element indices[i]). It follows the delegate: each change rebuilds
 * the indices ({@link #refresh()}) and is fired again in view indices, carrying the delegate's
 * undoable edit as a {@link WrappedListEvent}.
 */
public abstract class DelegatingListModel<E> extends AbstractListModel<E> implements ListDataListener {

	private static final long serialVersionUID = 1L;

	/** The wrapped model. */
	protected ListModel<E> delegate;

	/** Delegate index of each view row. */
	protected int[] indices = new int[0];

	/**
	 * Filters a delegate element must pass to be shown: all of them, or any one when AND is not
	 * required. Null or empty shows every element.
	 */
	protected List<Filter2> filters;

	private boolean andRequired = true;

	protected DelegatingListModel() {
	}

	protected DelegatingListModel(ListModel<E> delegate) {
		setModel(delegate);
	}

	public ListModel<E> getDelegate() {
		return delegate;
	}

	/** Wraps another model: this model stops following the old one and shows the new one. */
	public void setModel(ListModel<E> model) {
		int before = indices.length;
		if (delegate != null) {
			delegate.removeListDataListener(this);
		}
		delegate = model;
		if (delegate != null) {
			delegate.addListDataListener(this);
		}
		refresh();
		int last = Math.max(before, indices.length) - 1;
		if (last >= 0) {
			fireContentsChanged(this, 0, last);
		}
	}

	/** Told of the view's indices after each rebuild. */
	public abstract void indicesChanged(int[] oldIndices, int[] newIndices);

	/**
	 * Rebuilds the view's indices from the delegate: every element that passes the filters, in
	 * the delegate's order.
	 */
	protected void refresh() {
		int[] old = indices;
		int n = delegate == null ? 0 : delegate.getSize();
		int[] now = new int[n];
		int count = 0;
		for (int i = 0; i < n; i++) {
			if (accepts(delegate.getElementAt(i))) {
				now[count++] = i;
			}
		}
		if (count < n) {
			int[] shown = new int[count];
			System.arraycopy(now, 0, shown, 0, count);
			now = shown;
		}
		indices = now;
		indicesChanged(old, now);
	}

	private boolean accepts(E element) {
		if (filters == null || filters.isEmpty()) {
			return true;
		}
		for (Filter2 f : filters) {
			boolean match = f.matches(element);
			if (match != andRequired) {
				return match;
			}
		}
		return andRequired;
	}

	public List<Filter2> getFilters() {
		return filters;
	}

	/** Sets the filters and shows the elements that pass them. */
	public void setFilters(List<Filter2> filters) {
		this.filters = filters;
		updateSelection();
	}

	public boolean isAndRequired() {
		return andRequired;
	}

	public void setAndRequired(boolean andRequired) {
		this.andRequired = andRequired;
		updateSelection();
	}

	/** Filters the delegate again and tells the listeners of the rows now shown. */
	protected void updateSelection() {
		int[] old = indices;
		refresh();
		fireSelectionChanged(old, indices);
	}

	/** The delegate indices of the rows shown. */
	public int[] getSelectedIndices() {
		return indices;
	}

	/** Shows the given delegate indices, in that order. */
	public void setSelectedIndices(int[] rows) {
		int[] old = indices;
		indices = rows;
		indicesChanged(old, rows);
	}

	/** The rows shown changed from one set of delegate indices to another: every row may differ. */
	protected void fireSelectionChanged(int[] oldRows, int[] newRows) {
		int last = Math.max(oldRows.length, newRows.length) - 1;
		if (last >= 0) {
			fireContentsChanged(this, 0, last);
		}
	}

	/** The delegate index of a view row, -1 outside the view. */
	public int toDelegateIndex(int viewIndex) {
		return viewIndex >= 0 && viewIndex < indices.length ? indices[viewIndex] : -1;
	}

	/** The view row of a delegate index, -1 where the view doesn't show it. */
	public int toViewIndex(int delegateIndex) {
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] == delegateIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSize() {
		return indices.length;
	}

	@Override
	public E getElementAt(int index) {
		return delegate.getElementAt(indices[index]);
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		refresh();
		int[] range = viewRange(e.getIndex0(), e.getIndex1());
		if (range != null) {
			fire(ListDataEvent.INTERVAL_ADDED, range, e);
		}
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		// The removed rows are found with the indices from before the change.
		int[] range = viewRange(e.getIndex0(), e.getIndex1());
		refresh();
		if (range != null) {
			fire(ListDataEvent.INTERVAL_REMOVED, range, e);
		}
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		refresh();
		int[] range = e.getIndex0() < 0 ? new int[] {0, indices.length - 1} : viewRange(e.getIndex0(), e.getIndex1());
		if (range != null && range[1] >= 0) {
			fire(ListDataEvent.CONTENTS_CHANGED, range, e);
		}
	}

	/** First and last view rows showing delegate rows index0..index1, null when none does. */
	private int[] viewRange(int index0, int index1) {
		int lo = Math.min(index0, index1), hi = Math.max(index0, index1);
		int first = -1, last = -1;
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] >= lo && indices[i] <= hi) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		return first < 0 ? null : new int[] {first, last};
	}

	private void fire(int type, int[] range, ListDataEvent cause) {
		UndoableEdit edit = cause instanceof UndoableEdit ? (UndoableEdit) cause
				: cause instanceof WrappedListEvent ? ((WrappedListEvent) cause).getEdit() : null;
		ListDataEvent e = edit == null ? new ListDataEvent(this, type, range[0], range[1])
				: new WrappedListEvent(this, type, range[0], range[1], edit);
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListDataListener.class) {
				ListDataListener l = (ListDataListener) listeners[i + 1];
				if (type == ListDataEvent.INTERVAL_ADDED) {
					l.intervalAdded(e);
				} else if (type == ListDataEvent.INTERVAL_REMOVED) {
					l.intervalRemoved(e);
				} else {
					l.contentsChanged(e);
				}
			}
		}
	}
}
