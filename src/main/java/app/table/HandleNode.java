package app.table;

/**
 * A tree node that can hide its expand handle while it has children (app.table.FocusedCellRenderer
 * and TreeTable.isHandleVisible ask it); nodes that are not HandleNodes show theirs.
 */
public interface HandleNode {

	/** Whether the node's expand handle is shown. */
	boolean isHandleVisible();
}
