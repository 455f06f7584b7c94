/*
 * Abstract cell editor that starts editing after a set number of mouse clicks. It lets
 * EditListeners veto an edit through getEditorFor, and keeps them in the listenerList inherited
 * from AbstractCellEditor. The state, commitOnEdit and keepOpen values are only stored here for
 * callers to read.
 */
package app.table;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;

import app.edit.EditEvent;
import app.edit.EditListener;
import app.edit.EditResult;

public abstract class ClickCellEditor extends AbstractCellEditor
implements TypedCellEditor{
	/**
	 * Minimum click count that starts editing; protected, so subclasses may read or set it
	 * directly.
	 */
	protected int clickCountToStart = 1;	
	private int state = 0;
	private boolean commitOnEdit = true;
	private boolean keepOpen = false;
	
	@Override
  	public boolean isCellEditable(EventObject evt) {
		boolean result = true;
        if (evt instanceof MouseEvent) { 
            result = ((MouseEvent)evt).getClickCount() >= getClickCountToStart();
        }
        return result;
    }

	public void setClickCountToStart(int clickCount) {
		clickCountToStart = clickCount;
	}

	public int getClickCountToStart() {
		return clickCountToStart;
	}
	
	public void addEditListener(EditListener listener) {
		listenerList.add(EditListener.class, listener);
	}
	
	public void removeEditListener(EditListener listener) {
		listenerList.remove(EditListener.class, listener);
	}
	
	public EditListener[] getEditListeners() {
		return listenerList.getListeners(EditListener.class);
	}
	
	@Override
	public EditResult getEditorFor(Object location, Object value) {
		Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==EditListener.class) {
            	EditEvent evt = new EditEvent(this, location, value);
            	EditResult r = ((EditListener)listeners[i+1]).edit(evt);
            	if (r != null && !r.isAccepted()) return r;
            }
        }
        return null;
	}
		
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public boolean isCommitOnEdit() {
		return commitOnEdit;
	}
	
	public void setCommitOnEdit(boolean b) {
		commitOnEdit = b;
	}

    public boolean isKeepOpen() {
        return keepOpen;
    }

    public void setKeepOpen(boolean b) {
        keepOpen = b;
    }
	
}
