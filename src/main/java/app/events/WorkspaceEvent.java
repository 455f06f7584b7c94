package app.events;

import java.awt.AWTEvent;

import layout.store.RowEntry;

/**
 * A row of a workspace's side pane was opened or closed; the entry is the row, whose component
 * is the view it stands for.
 */
public class WorkspaceEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	/** The row's view was brought up (its tab is shown). */
	public static final int ENTRY_OPENED = 4099;
	/** The row's view was put away (its tab is hidden). */
	public static final int ENTRY_CLOSED = 4100;

	private final RowEntry entry;

	public WorkspaceEvent(Object source, int id, RowEntry entry) {
		super(source, id);
		this.entry = entry;
	}

	public RowEntry getEntry() {
		return entry;
	}
}
