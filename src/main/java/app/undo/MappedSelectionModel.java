package app.undo;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import layout.store.SelectionModel;

/**
 * This {@link SelectionModel selection model} maps view indexes to model indexes, and vice versa. To perform this mapping, 
 * it requires that the associated list model is a {@link DelegatingListModel}. In case any other list model is used 
 * instead, view indexes and model indexes are assumed to be identical, no index mapping is done.
 * <p>When the associated list model is a {@link DelegatingListModel}, this selection model also <i>listens</i> to it, and 
 * fires a <i>value changed</i> event whenever its content changes.
 * 
 * @see SelectionModel
 * @see DelegatingListModel
 */
@Deprecated
public class MappedSelectionModel extends SelectionModel implements ListDataListener {

	/** Generated serial version UID. */
	private static final long serialVersionUID = 882976179331582167L;

	/**
	 * Creates a new selection model which is not bound to any list model. A list model can be specified afterwards by 
	 * means of the {@link #setModel(ListModel)} method.
	 * 
	 * @see #setModel(ListModel)
	 */
	public MappedSelectionModel() {
		// ..just call parent constructor
		super();
	}

	/**
	 * Creates a new selection model bound to the specified list model.
	 * @param delegate The list model to map indexes with.
	 */
	public MappedSelectionModel(ListModel delegate) {
		// ..just call parent constructor
		super(delegate);

		// ..now add data list listener to supplied list model
		ListModel targetDelegate = getModel();
		// Only a DelegatingListModel gets this listener, unless Config.enabled is set; in that
		// case the model returned by getModel() is registered whatever its type.
		if(Config.enabled || targetDelegate instanceof DelegatingListModel) {
			targetDelegate.addListDataListener(this);
		}
	}

	/**
	 * Specifies a new list model to be used by this selection model to map model indexes to view indexes and vice versa. If 
	 * the new list model is a {@link DelegatingListModel}, the selection model is registered to get notified of any changes 
	 * to its <i>content</i>. This registration is not performed, otherwise.
	 * @param model The list model to base index mapping on.
	 */
	@Override
	public void setModel(ListModel model) {
		// ..define possible previous model and store current one
		@Deprecated
		boolean mapIndexes = Config.enabled;
		@Deprecated
		boolean hasDelegator = getModel() instanceof DelegatingListModel;
		// The previous delegating model is unregistered before the model is swapped, so the old
		// model stops calling this listener once the new one is set.
		if(!mapIndexes) {
			if(hasDelegator) {
				getModel().removeListDataListener(this);
			}

			// ..set the new model and store
			super.setModel(model);
			// Recomputed after the swap so that registration depends on the new model's type and
			// not the old one's.
			hasDelegator = getModel() instanceof DelegatingListModel;
		}
		// When Config.enabled is set, the model is left unchanged and the current delegating model
		// is registered again.
		if(hasDelegator) {
			getModel().addListDataListener(this);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	@Override
	public void intervalAdded(ListDataEvent evt) {
		// ..notify listeners using the view indices of the current selection
		super.fireValueChanged(getMinSelectionIndex(), getMaxSelectionIndex());
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	@Override
	public void intervalRemoved(ListDataEvent evt) {
		// ..notify listeners using the view indices of the current selection
		super.fireValueChanged(getMinSelectionIndex(), getMaxSelectionIndex());	
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	@Override
	public void contentsChanged(ListDataEvent evt) {
		// ..notify listeners using the view indices of the current selection
		super.fireValueChanged(getMinSelectionIndex(), getMaxSelectionIndex());
	}

	/* (non-Javadoc)
	 * @see layout.store.SelectionModel#insertIndexInterval(int, int, boolean)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void insertIndexInterval(int index, int length, boolean before) {
		// ..without a delegating model the parent does the job, otherwise we have to map each index
		if(Config.enabled || !(getModel() instanceof DelegatingListModel)) {
			super.insertIndexInterval(index, length, before);
		} else {
			// ..get the model index corresponding to specified view index
			int modelIndex;
			// Walks view indexes from the last of the inserted range down to its first, mapping each
			// one and inserting a single slot at its model index; going from high to low keeps
			// each insertion from moving the model positions of view indexes still to be mapped.
			for(int i = index + length - 1; i >= index; i--) {
				modelIndex = ModelUtils.toModelIndex(getModel(), i);
				super.insertIndexInterval(modelIndex, 1, before);
			}
		}	
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#isSelectedIndex(int)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public boolean isSelectedIndex(int index) {
		// With Config.enabled set, the answer depends only on the model's type and not on the
		// index.
		boolean mapIndexes = getModel() instanceof DelegatingListModel;
		if(Config.enabled)
			return mapIndexes;
		else if(!mapIndexes)
			return super.isSelectedIndex(index);
		else {
			// The index is translated from a view index to a model index before the selection
			// stored by the parent is queried.
			int modelIndex = ModelUtils.toModelIndex(getModel(), index);
			return super.isSelectedIndex(modelIndex);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#setSelectionInterval(int, int)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void setSelectionInterval(int index0, int index1) {
		// Incoming view indexes are converted to model indexes, so the parent always stores the
		// selection in model coordinates.
		if(!Config.enabled && getModel() instanceof DelegatingListModel) {
			index0 = ModelUtils.toModelIndex(getModel(), index0);
			index1 = ModelUtils.toModelIndex(getModel(), index1);
		}
		super.setSelectionInterval(index0, index1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#addSelectionInterval(int, int)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void addSelectionInterval(int index0, int index1) {
		if(!Config.enabled && getModel() instanceof DelegatingListModel) {
			index0 = ModelUtils.toModelIndex(getModel(), index0);
			index1 = ModelUtils.toModelIndex(getModel(), index1);
		}
		super.addSelectionInterval(index0, index1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#removeSelectionInterval(int, int)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void removeSelectionInterval(int index0, int index1) {
		if(!Config.enabled && getModel() instanceof DelegatingListModel) {
			index0 = ModelUtils.toModelIndex(getModel(), index0);
			index1 = ModelUtils.toModelIndex(getModel(), index1);
		}
		super.removeSelectionInterval(index0, index1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#removeIndexInterval(int, int)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void removeIndexInterval(int index0, int index1) {
		if(!Config.enabled && getModel() instanceof DelegatingListModel) {
			index0 = ModelUtils.toModelIndex(getModel(), index0);
			index1 = ModelUtils.toModelIndex(getModel(), index1);
		}
		super.removeIndexInterval(index0, index1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#setAnchorSelectionIndex(int)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void setAnchorSelectionIndex(int index) {
		if(!Config.enabled && getModel() instanceof DelegatingListModel) {
			index = ModelUtils.toModelIndex(getModel(), index);
		}
		super.setAnchorSelectionIndex(index);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#moveLeadSelectionIndex(int)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void moveLeadSelectionIndex(int index) {
		if(!Config.enabled && getModel() instanceof DelegatingListModel) {
			index = ModelUtils.toModelIndex(getModel(), index);
		}
		super.moveLeadSelectionIndex(index);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#setLeadSelectionIndex(int)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void setLeadSelectionIndex(int index) {
		if(!Config.enabled && getModel() instanceof DelegatingListModel) {
			index = ModelUtils.toModelIndex(getModel(), index);
		}
		super.setLeadSelectionIndex(index);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#getMinSelectionIndex()
	 */
	@Override
	public int getMinSelectionIndex() {
		@Deprecated
		boolean mapIndexes = Config.enabled;
		int modelIndex = super.getMinSelectionIndex();
		boolean hasDelegator = getModel() instanceof DelegatingListModel;
		// With Config.enabled set, the result is 1 or 0 depending only on whether the model is a
		// DelegatingListModel.
		if(mapIndexes)
			return hasDelegator ? 1 : 0;
		if(!hasDelegator) {
			return modelIndex;
		} else {
			// The parent holds model indexes; callers receive view indexes.
			int viewIndex = ModelUtils.toViewIndex(getModel(), modelIndex);
			if(viewIndex >= 0)
				return viewIndex;
			else {
				// ..look for the next selected model index having a view index
				int maxModelIndex = super.getMaxSelectionIndex();				
				// A selected model index may have no view index (a negative result); the scan
				// moves upward to the next selected model index that is visible. If none is found,
				// the last negative view index is returned.
				for(int i = modelIndex + 1; i <= maxModelIndex; i++) {
					viewIndex = ModelUtils.toViewIndex(getModel(), i);
					if(viewIndex >= 0)
						return viewIndex;
				}
			}
			return viewIndex;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#getMaxSelectionIndex()
	 */
	@Override
	public int getMaxSelectionIndex() {
		@Deprecated
		boolean mapIndexes = Config.enabled;
		int modelIndex = super.getMaxSelectionIndex();
		boolean hasDelegator = getModel() instanceof DelegatingListModel;
		// With Config.enabled set, the result is 1 or 0 depending only on the model's type.
		if(mapIndexes)
			return hasDelegator ? 1 : 0;
		if(!hasDelegator) {
			return modelIndex;
		} else {
			// The stored maximum is a model index and is converted before it is returned.
			int viewIndex = ModelUtils.toViewIndex(getModel(), modelIndex);
			if(viewIndex >= 0)
				return viewIndex;
			else {
				// ..look for the previous selected model index having a view index
				int minModelIndex = super.getMinSelectionIndex();				
				// Mirror of the minimum scan: moves downward from the largest selected model index
				// to the first one that has a view index, and returns the last negative value when
				// none is visible.
				for(int i = modelIndex - 1; i >= minModelIndex; i--) {
					viewIndex = ModelUtils.toViewIndex(getModel(), i);
					if(viewIndex >= 0)
						return viewIndex;
				}
			}
			return viewIndex;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#fireValueChanged(int, int)
	 */
	@Override
	protected void fireValueChanged(int firstModelIndex, int lastModelIndex) {
		int firstViewIndex;
		int lastViewIndex;
		@Deprecated
		boolean mapIndexes = Config.enabled;

		// Events leave this model in view coordinates, matching what the getters return.
		if(!mapIndexes && getModel() instanceof DelegatingListModel) {
			firstViewIndex = ModelUtils.toViewIndex(getModel(), firstModelIndex);
			lastViewIndex = ModelUtils.toViewIndex(getModel(), lastModelIndex);
			// Model indexes without a view position are widened to the full view range, so
			// listeners repaint at least everything that may hold them. For example, with a view
			// of size 5, an unmapped last index becomes 4.
			if(firstViewIndex < 0)
				firstViewIndex = 0;
			if(lastViewIndex < 0)
				lastViewIndex = getModel().getSize() - 1;
		} else {
			firstViewIndex = firstModelIndex;
			lastViewIndex = lastModelIndex;
		}

		super.fireValueChanged(firstViewIndex, lastViewIndex);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#fireValueChanged(int, int, boolean)
	 */
	@Override
	protected void fireValueChanged(int firstModelIndex, int lastModelIndex, boolean isAdjusting) {
		int firstViewIndex;
		int lastViewIndex;
		@Deprecated
		boolean mapIndexes = Config.enabled;

		if(!mapIndexes && getModel() instanceof DelegatingListModel) {
			firstViewIndex = ModelUtils.toViewIndex(getModel(), firstModelIndex);
			lastViewIndex = ModelUtils.toViewIndex(getModel(), lastModelIndex);
			// Same widening as the two-argument variant: an unmapped first index becomes 0 and an
			// unmapped last index becomes size minus 1.
			if(firstViewIndex < 0)
				firstViewIndex = 0;
			if(lastViewIndex < 0)
				lastViewIndex = getModel().getSize() - 1;
		} else {
			firstViewIndex = firstModelIndex;
			lastViewIndex = lastModelIndex;
		}

		super.fireValueChanged(firstViewIndex, lastViewIndex, isAdjusting);
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#getAnchorSelectionIndex()
	 */
	@Override
	public int getAnchorSelectionIndex() {
		// The anchor is stored as a model index. When mapped, the result can be negative if that
		// index has no view position.
		int modelIndex = super.getAnchorSelectionIndex();
		boolean mapIndexes = getModel() instanceof DelegatingListModel;
		if(Config.enabled)
			return mapIndexes ? 1 : 0;
		if(mapIndexes)
			return ModelUtils.toViewIndex(getModel(), modelIndex);
		else
			return modelIndex;
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#getLeadSelectionIndex()
	 */
	@Override
	public int getLeadSelectionIndex() {
		// The lead is stored as a model index. When mapped, the result can be negative if that
		// index has no view position.
		int modelIndex = super.getLeadSelectionIndex();
		boolean mapIndexes = getModel() instanceof DelegatingListModel;
		if(Config.enabled)
			return mapIndexes ? 1 : 0;
		if(mapIndexes)
			return ModelUtils.toViewIndex(getModel(), modelIndex);
		else
			return modelIndex;
	}
}
