package app.undo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * Provides a model capable of undoing and/or redoing changes made to
 * it via a {@link UndoManager UndoManager}.
 *
 * @see javax.swing.event.UndoableEditEvent UndoableEditEvent
 */
public abstract class UndoableListModel extends AbstractListModel implements UndoTarget {
    private static final long serialVersionUID = 1963154415953823107L;
    private ListUndoEdit pendingEdit;
    private List<ListDataListener> savedListeners;
    private UndoManager undoManager;
    private UndoableEditSupport undoSupport;

    // Implemented from UndoTarget
    @Override
    public void addElementAt(Object obj, int index) {
    	// The change is recorded before the model is touched so that it captures the index and
    	// value as they are now; if the subclass rejects the add, the record is dropped again.
    	if (pendingEdit != null) {
            this. pendingEdit.addChange(index, ListDataEvent.INTERVAL_ADDED, null, obj);
        }
        if (tryAdd(obj, index) || pendingEdit == null) {
            return;
        }
        // Only reached while recording and after tryAdd returned false, so the change just
        // recorded is the one withdrawn.
        pendingEdit.removeLastChange();
    }
    @Override
    public void removeElementAt(int index) {
    	if (pendingEdit != null) {
            // The old element is read before tryRemove runs, since afterwards the index no longer
            // holds it.
            pendingEdit.addChange(index, ListDataEvent.INTERVAL_REMOVED, getElementAt(index), null);
        }
        if (tryRemove(index) || pendingEdit == null) {
            return;
        }
        pendingEdit.removeLastChange();
    }
    @Override
    public void setElementAt(Object obj, int index) {
    	if (pendingEdit != null) {
    		// Both the old and the new value are kept so that the edit can restore either one.
    		pendingEdit.addChange(index, ListDataEvent.CONTENTS_CHANGED, getElementAt(index), obj);
    	}
    	if (trySet(obj, index) || pendingEdit == null) {
    		return;
    	}
    	pendingEdit.removeLastChange();
    }

    /**
     * Adds the object to the model at the specified index. If this method
     * returns {@code false}, {@link #addElementAt(Object, int)} discards the
     * change it recorded.
     *
     * @param obj   the object to add to the model.
     * @param index the point in which to add the object.
     *
     * @return {@code true} if and only if the object was successfully added to
     * the model.
     */
    public abstract boolean tryAdd(Object obj, int index);

    /**
     * Removes the entry at the specified index. If this method returns
     * {@code false}, {@link #removeElementAt(int)} discards the change it
     * recorded.
     *
     * @param index the point in which to remove the object.
     *
     * @return {@code true} if and only if the object was successfully removed
     *     from the model.
     */
    public abstract boolean tryRemove(int index);

    /**
     * Replaces the entry at the specified index. If this method returns
     * {@code false}, {@link #setElementAt(Object, int)} discards the change it
     * recorded.
     *
     * @param element the new element.
     * @param index   the point in which to replace the element.
     * @return {@code true} if and only if the element was successfully set to the model.
     */
    public abstract boolean trySet(Object element, int index);

    /**
     * Gets the undo manager responsible for tracking undoable events, creating
     * it on first use.
     *
     * @return the undo manager responsible for tracking undoable events.
     *
     * @see #getUndoSupport()
     * @see UndoManager
     */
    @Override
    public UndoManager getUndoManager() {
    	if (undoManager == null) {
        	undoManager = new UndoManager();
        }
        return undoManager;
    }

    /**
     * Gets the undoable edit support of this model, creating it on first use.
     *
     * @return the undoable edit support of this model.
     *
     * @see #getUndoManager()
     * @see UndoableEditSupport
     */
    @Override
    public UndoableEditSupport getUndoSupport() {
    	if (undoSupport == null) {
    		undoSupport = new UndoableEditSupport();
    	}
        return undoSupport;
    }

    /**
     * Starts recording changes made to the model. Does nothing if a recording
     * is already in progress. The list data listeners are detached until
     * {@link #stopRecording()} is called.
     *
     * @param flagged passed on to the recorded edit.
     *
     * @see #stopRecording()
     */
    @Override
    public void setRecording(boolean flagged) {
    	// A second call while recording is ignored, so the flag of the first call stays in force
    	// and nested calls do not open a new edit.
    	if (pendingEdit != null) {
    		return;
    	}
    	// Disable listeners
    	savedListeners = Arrays.asList(getListDataListeners());
    	for (ListDataListener l : savedListeners) {
    		removeListDataListener(l);
    	}
    	// Start the edit
    	pendingEdit = new ListUndoEdit(this, 0, 0, getSize() - 1);
    	pendingEdit.setFlagged(flagged);
    }
    /**
     * Stops recording changes made to the model, re-attaches the list data
     * listeners and finishes the recorded edit.
     *
     * @see #setRecording(boolean)
     */
	@Override
	public void stopRecording() {
		// Re-add listeners
		if (savedListeners != null) {
			// Listeners are re-attached before the edit is fired, so they receive the events that
			// coalesceAndFire sends.
			for (ListDataListener l : savedListeners) {
				addListDataListener(l);
			}
			savedListeners = null;
		}
		// Finish the edit
		if (pendingEdit != null) {
			ListUndoEdit.coalesceAndFire(this, pendingEdit);
			pendingEdit = null;
		}
	}

	/**
	 * Handles the event by notifying all associated listeners of the change.
	 *
	 * @param e the list data event that happened.
	 */
	@Override
	public void fireListDataEvent(ListDataEvent e) {
		// Listener list initialization
		final Object[] listeners = listenerList.getListenerList();
		// Process the listeners in descending order
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ListDataListener.class) {
				// Dispatch by event type
				if (e.getType() == ListDataEvent.INTERVAL_ADDED) {
					((ListDataListener)listeners[i + 1]).intervalAdded(e);
				} else if (e.getType() == ListDataEvent.INTERVAL_REMOVED) {
					((ListDataListener)listeners[i + 1]).intervalRemoved(e);
				} else {
					((ListDataListener)listeners[i + 1]).contentsChanged(e);
				}
			}
		}
	}
}
