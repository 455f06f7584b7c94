package app.table;

import java.util.EventObject;

/**
 * The event a SelectionSource sends to its SelectionChangeListeners; the source is the
 * SelectionSource whose selection changed.
 */
public class SelectionChange extends EventObject {

	private static final long serialVersionUID = 1L;

	private final boolean valueIsAdjusting;

	public SelectionChange(Object source, boolean valueIsAdjusting) {
		super(source);
		this.valueIsAdjusting = valueIsAdjusting;
	}

	/** True for the intermediate events of a change that is still going on. */
	public boolean getValueIsAdjusting() {
		return valueIsAdjusting;
	}
}
