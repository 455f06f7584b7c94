package app.table;

import java.io.Serializable;

/**
 * Listener that forwards change events to its registry's listeners so that only one
 * CHANGING/CHANGED pair is in flight at a time.
 */
public class TableChangeDispatcher implements Serializable, TableChangeListener {

	private boolean enabled;

	private int state;

	private ChangeListenerRegistry source;

	private static final long serialVersionUID = -1011606254821604702L;

	public TableChangeDispatcher(ChangeListenerRegistry source) {
		this.source = source;
		setEnabled(true);
		// Integer.MIN_VALUE means no change is pending.
		setState(Integer.MIN_VALUE);
	}

	public void onTableChange(TableChangeEvent event) {
		switch (event.getType()) {
		
		case TableChangeEvent.CHANGING:
			fireChange(event.getSource(), TableChangeEvent.CHANGING,
					event.getRow(), event.isSelectionState(), event.isStructuralChange());
			// Disabled after forwarding, so nested non-structural events are swallowed until
			// CHANGED comes in.
			setEnabled(false);
			break;
			
		case TableChangeEvent.CHANGED:
			// Enabled again before forwarding, so the matching CHANGED can clear the pending id.
			setEnabled(true);
			fireChange(event.getSource(), TableChangeEvent.CHANGED,
					event.getRow(), event.isSelectionState(), event.isStructuralChange());
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Broadcasts the change event to all registered listeners. Structural changes are
	 * always broadcast; otherwise, while enabled, a "CHANGING" event is broadcast only if
	 * no change is pending and a "CHANGED" event only if it carries the pending id.
	 * 
	 * @param source The broadcaster of the event.
	 * @param eventType either {@link TableChangeEvent#CHANGING} or {@link TableChangeEvent#CHANGED}.
	 * @param eventId The id of the event; the same value issued when calling "CHANGING"
	 * must be used for "CHANGED".
	 * @return the id of the event, or -1 if there is no listener registry.
	 */
	public int fireChange(Object source, int eventType, int eventId, boolean selectionState, boolean structuralChange) {
		if (this.source == null) {
			return -1;
		}
		boolean fire = structuralChange;
		
		if (isEnabled()) {
			if (eventType == TableChangeEvent.CHANGING) {
				if (getState() == Integer.MIN_VALUE) {
					fire = true;
				if (eventId == -1) {
					// An id of -1 is replaced with a random value from 0 to 9999, which callers
					// must pass back with CHANGED.
					eventId = Double.valueOf(Math.random() * 10000).intValue();
				}
				setState(eventId);
				}
			}
			if (eventType == TableChangeEvent.CHANGED) {
				if (getState() == eventId) {
					fire = true;
					setState(Integer.MIN_VALUE);
				}
			}
	
		}
		if (!fire) {
			return eventId;
		}
		TableChangeListener[] changeListeners = this.source.getChangeListeners();
		// Listeners are notified in reverse order, each with its own event object.
		for (int i = changeListeners.length - 1; i >= 0; i--) {
			TableChangeEvent event = new TableChangeEvent(source, 
					eventType, eventId, selectionState, structuralChange);
			changeListeners[i].onTableChange(event);
		}
		return eventId;
	}


	private boolean isEnabled() {
		return enabled;
	}

	private void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
