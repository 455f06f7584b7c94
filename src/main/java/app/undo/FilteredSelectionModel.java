package app.undo;

import java.util.Arrays;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import layout.store.SelectionModel;

/**
 * A {@link SelectionModel SelectionModel} whose indexes are translated through
 * its list model. A standard {@link SelectionModel SelectionModel} is used as
 * the delegate that holds the actual selection.
 */
public class FilteredSelectionModel extends SelectionModel implements ListDataListener, ListSelectionListener {
	
    private static final long serialVersionUID = 882976179331582167L;

    // Private parameters
	private boolean delegating = false;
	private SelectionModel selectionDelegate;

	// Constructors
	public FilteredSelectionModel() {
		super();
		this.selectionDelegate = createSelectionDelegate();
		this.selectionDelegate.addListSelectionListener(this);
	}
	public FilteredSelectionModel(ListModel model) {
		super(model);
		this.selectionDelegate = createSelectionDelegate(model);
		this.selectionDelegate.addListSelectionListener(this);
		if (getModel() == null) {
			return;
		}
		getModel().addListDataListener(this);
		// Unwrap delegating models; ending on a grouping model disables delegation
		delegating = model instanceof DelegatingListModel || !(model instanceof GroupingModel);
		// Each step unwraps one delegating model and re-evaluates the rule on its delegate; the
		// loop stops at the first model that is not delegating.
		while (delegating) {
			if (!(model instanceof DelegatingListModel)) {
				break;
			}
			model = ((DelegatingListModel)model).getDelegate();
			delegating = model instanceof DelegatingListModel || !(model instanceof GroupingModel);
		}
	}

	// Methods
	/**
	 * Creates a selection model to be used as a delegate to the
	 * {@link FilteredSelectionModel FilteredSelectionModel}.
	 *
	 * @return the selection model.
	 */
	protected SelectionModel createSelectionDelegate() {
		return new SelectionModel();
	}
	/**
	 * Creates a selection model to be used as a delegate to the
	 * {@link FilteredSelectionModel FilteredSelectionModel}.
	 *
	 * @param model the list model used.
	 *
	 * @return the selection model.
	 */
	protected SelectionModel createSelectionDelegate(ListModel model) {
		return new SelectionModel(model);
	}
	/**
	 * Gets the selection model to be used as a delegate.
	 *
	 * @return the selection model.
	 */
	public SelectionModel getSelectionDelegate() {
		return this.selectionDelegate;
	}

	// Implemented Methods
	@Override
	public void setModel(ListModel model) {
		// The old model's listener is removed first so this object is never registered on two
		// models.
		if (getModel() != null) {
			getModel().removeListDataListener(this);
		}
		super.setModel(model);
		this.selectionDelegate.setModel(model);
		if (getModel() == null) {
			return;
		}
		getModel().addListDataListener(this);
		// Same rule as in the constructor, re-evaluated for the new model.
		delegating = model instanceof DelegatingListModel || !(model instanceof GroupingModel);
		while (delegating) {
			if (!(model instanceof DelegatingListModel)) {
				break;
			}
			model = ((DelegatingListModel)model).getDelegate();
			delegating = model instanceof DelegatingListModel || !(model instanceof GroupingModel);
		}
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
		int firstIndex = e.getFirstIndex();                     // Get properties from event
		int lastIndex = e.getLastIndex();
		boolean adjusting = e.getValueIsAdjusting();
		if (adjusting) {                                        // If adjusting:
			setValueIsAdjusting(adjusting);                 //     Make sure this is set
		}
		// Without delegation the mapped indexes need not be contiguous, so every index in the
		// range is mapped and the smallest and largest valid results are kept.
		if (!delegating) {                                      // We aren't delegating
			int first = Integer.MAX_VALUE;                  //     Find the minimum
			int last = -1;                                  //     Find the maximum
			for (int i = firstIndex; i <= lastIndex; ++i) { //     Loop all selection
				int current = ModelUtils.toViewIndex(       //     Check current
						getModel(), i);                     //     index against model
				if (current >= 0) {                         //     If index is valid:
					if (current < first) {                  //         If it's attempting to set a smaller index:
						first = current;                    //             Set it as the first index
					}                                       //
					if (current > last) {                   //         If it's attempting to set a bigger index:
						last = current;                     //             Set it as the last index
					}                                       //
				}                                           //
			}                                               //
			if (first < 0) {                                // Reset any indexes set too low
				first = 0;                                  //
			}                                               //
			// If no index in the range maps into the view, the event falls back to the whole view,
			// 0 to getSize() - 1.
			if (last < 0) {                                 // Reset any indexes set too low
				last = getModel().getSize() - 1;            //
			}                                               //
			fireValueChanged(first, last, adjusting);       // Notify listeners of change
			if (!adjusting){                                // If not adjusting:
				setValueIsAdjusting(adjusting);             //     Make sure this is set
			}                                               //
		} else {                                            // We are delegating
			int first = ModelUtils.toViewIndex(getModel(), firstIndex);
			int last = ModelUtils.toViewIndex(getModel(), lastIndex);
			if (first < 0) {
				first = 0;
			}
			if (last < 0) {
				last = getModel().getSize() - 1;
			}
			fireValueChanged(first, last, adjusting);
			if (!adjusting){
				setValueIsAdjusting(adjusting);
			}
			return;
		}
	}
	@Override public void intervalAdded(ListDataEvent e) {
		// Empty
	}
	@Override public void intervalRemoved(ListDataEvent e) {
		// Empty
	}
	@Override public void contentsChanged(ListDataEvent e) {
		// Empty
	}

	@Override
	public void insertIndexInterval(int index, int length, boolean before) {
		// Inserted one view index at a time, from the highest down, because each view index can
		// map to a different model index.
		for (int i = index + length - 1; i >= index; --i) {
			this.selectionDelegate.insertIndexInterval(
				ModelUtils.toModelIndex(getModel(), i), 1, before);
		}
	}

	@Override
	public boolean isSelectedIndex(int index) {
		return this.selectionDelegate.isSelectedIndex(
			ModelUtils.toModelIndex(getModel(), index));
	}

	@Override
	public void setSelectionInterval(int index0, int index1) {
		if (delegating) {
			index0 = ModelUtils.toModelIndex(getModel(), index0);
			index1 = ModelUtils.toModelIndex(getModel(), index1);
			// If either end does not map into the model, the whole call is ignored.
			if (index0 < 0) {
				return;
			} else if (index1 < 0) {
				return;
			}
			this.selectionDelegate.setSelectionInterval(index0, index1);
		} else {
			// Without delegation a contiguous view range can be scattered in the model, so the
			// selection is rebuilt one index at a time.
			this.selectionDelegate.clearSelection();
			for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); ++i) {
				int j = ModelUtils.toModelIndex(getModel(), i);
				this.selectionDelegate.addSelectionInterval(j, j);
			}
		}
	}

	@Override
	public void addSelectionInterval(int index0, int index1) {
		if (delegating) {
			index0 = ModelUtils.toModelIndex(getModel(), index0);
			index1 = ModelUtils.toModelIndex(getModel(), index1);
			if (index0 < 0) {
				return;
			} else if (index1 < 0) {
				return;
			}
			this.selectionDelegate.addSelectionInterval(index0, index1);
		} else {
			for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); ++i) {
				int j = ModelUtils.toModelIndex(getModel(), i);
				this.selectionDelegate.addSelectionInterval(j, j);
			}
		}
	}

	@Override
	public void removeSelectionInterval(int index0, int index1) {
		if (delegating) {
			index0 = ModelUtils.toModelIndex(getModel(), index0);
			index1 = ModelUtils.toModelIndex(getModel(), index1);
			if (index0 < 0) {
				return;
			} else if (index1 < 0) {
				return;
			}
			this.selectionDelegate.removeSelectionInterval(index0, index1);
		} else {
			for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); ++i) {
				int j = ModelUtils.toModelIndex(getModel(), i);
				this.selectionDelegate.removeSelectionInterval(j, j);
			}
		}
	}

	@Override
	public void clearSelection() {
		super.clearSelection();
		this.selectionDelegate.clearSelection();
	}

	@Override
	public void removeIndexInterval(int index0, int index1) {
		if (delegating) {
			index0 = ModelUtils.toModelIndex(getModel(), index0);
			index1 = ModelUtils.toModelIndex(getModel(), index1);
			if (index0 < 0) {
				return;
			} else if (index1 < 0) {
				return;
			}
			this.selectionDelegate.removeIndexInterval(index0, index1);
		} else {
			// All view indexes are mapped first, then removed from the highest model index down so
			// that earlier removals do not shift the ones still to be removed.
			int low = Math.min(index0, index1);
			int[] mapped = new int[Math.max(index0, index1) - low + 1];
			for (int i = 0; i < mapped.length; ++i) {
				mapped[i] = ModelUtils.toModelIndex(getModel(), low + i);
			}
			Arrays.sort(mapped);
			for (int k = mapped.length - 1; k >= 0; --k) {
				this.selectionDelegate.removeIndexInterval(mapped[k], mapped[k]);
			}
		}
	}

	@Override
	public void setAnchorSelectionIndex(int index) {
		this.selectionDelegate.setAnchorSelectionIndex(ModelUtils.toModelIndex(getModel(), index));
	}

	@Override
	public void moveLeadSelectionIndex(int index) {
		this.selectionDelegate.moveLeadSelectionIndex(ModelUtils.toModelIndex(getModel(), index));
	}

	@Override
	public void setLeadSelectionIndex(int index) {
		this.selectionDelegate.setLeadSelectionIndex(ModelUtils.toModelIndex(getModel(), index));
	}

	@Override
	public int getMinSelectionIndex() {
		if (delegating) {
			int minimum = this.selectionDelegate.getMinSelectionIndex();
			int index = ModelUtils.toViewIndex(getModel(), minimum);
			// The delegate's lowest selected index may be hidden from the view; the scan then
			// moves upward to the first index that maps. For example, model 2 to 5 selected with 2
			// hidden returns the view index of 3. If none map, -1 is returned.
			if (index < 0) {
				int maximum = this.selectionDelegate.getMaxSelectionIndex();
				for (int i = minimum + 1; i <= maximum; ++i) {
					index = ModelUtils.toViewIndex(getModel(), i);
					if (index >= 0) {
						return index;
					}
				}
			}
			return index;
		}
		int index = this.selectionDelegate.getMinSelectionIndex();
		int maximum = this.selectionDelegate.getMaxSelectionIndex();
		int low = Integer.MAX_VALUE;
		// Every selected model index is mapped, because the view order need not follow the model
		// order.
		for (int i = index; i <= maximum; ++i) {
			int j;
			if (this.selectionDelegate.isSelectedIndex(i)) {
				j = ModelUtils.toViewIndex(getModel(), i);
				if (j >= 0 && j < low) {
					low = j;
				}
			}
		}
		// MAX_VALUE left unchanged means no selected index maps into the view.
		return low == Integer.MAX_VALUE ? -1 : low;
	}

	@Override
	public int getMaxSelectionIndex() {
		if (delegating) {
			int maximum = this.selectionDelegate.getMaxSelectionIndex();
			int index = ModelUtils.toViewIndex(getModel(), maximum);
			// Mirrors getMinSelectionIndex, scanning downward from the highest selected index
			// until one maps into the view.
			if (index < 0) {
				int minimum = this.selectionDelegate.getMinSelectionIndex();
				for (int i = maximum - 1; i >= minimum; --i) {
					index = ModelUtils.toViewIndex(getModel(), i);
					if (index >= 0) {
						return index;
					}
				}
			}
			return index;
		}
		int index = -1;
		int minimum = this.selectionDelegate.getMinSelectionIndex();
		for (int i = this.selectionDelegate.getMaxSelectionIndex(); i >= minimum; --i) {
			int j;
			if (this.selectionDelegate.isSelectedIndex(i)) {
				j = ModelUtils.toViewIndex(getModel(), i);
				if (j >= 0 && j > index) {
					index = j;
				}
			}
		}
		return index;
	}

	@Override
	public int getAnchorSelectionIndex() {
		return ModelUtils.toViewIndex(getModel(), this.selectionDelegate.getAnchorSelectionIndex());
	}

	@Override
	public int getLeadSelectionIndex() {
		return ModelUtils.toViewIndex(getModel(), this.selectionDelegate.getLeadSelectionIndex());
	}
}
