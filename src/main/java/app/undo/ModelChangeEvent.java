package app.undo;

import java.util.EventObject;

/**
 * Tells that the items a wrapping list model shows changed as a whole (its indices into the
 * model it wraps), not one interval of them.
 */
public class ModelChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ModelChangeEvent(Object source) {
		super(source);
	}
}
