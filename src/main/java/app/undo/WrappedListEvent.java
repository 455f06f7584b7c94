package app.undo;

import javax.swing.event.ListDataEvent;
import javax.swing.undo.UndoableEdit;

/**
 * List event a {@link DelegatingListModel} fires for a change of its delegate, carrying the
 * delegate's undoable edit so listeners on the wrapper can record it.
 */
public class WrappedListEvent extends ListDataEvent {

	private static final long serialVersionUID = 1L;

	private final UndoableEdit edit;

	public WrappedListEvent(Object source, int type, int index0, int index1, UndoableEdit edit) {
		super(source, type, index0, index1);
		this.edit = edit;
	}

	/** The delegate's edit behind this change. */
	public UndoableEdit getEdit() {
		return edit;
	}
}
