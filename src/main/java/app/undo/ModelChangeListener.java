package app.undo;

import java.util.EventListener;

/**
 * Told when the items a wrapping list model shows changed as a whole.
 */
public interface ModelChangeListener extends EventListener {

	void wrapperChanged(ModelChangeEvent event);
}
