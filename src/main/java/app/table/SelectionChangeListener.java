package app.table;

import java.util.EventListener;

/**
 * Told by a SelectionSource when its selection changes.
 */
public interface SelectionChangeListener extends EventListener {

	void onSelectionChanged(SelectionChange event);
}
