package app.docking;

import javax.swing.Icon;

/**
 * An entry of a manager's workspace: a view docked in the centre or the workspace placeholder,
 * with what its tab shows.
 */
public interface DockHandle {

	String getTitle();

	String getTabText();

	Icon getIcon();

	boolean isPlaceholder();

	boolean isVisibleFlag();

	/** Whether the entry comes first among the manager's workspace entries. */
	boolean isFirstInOrder();

	boolean isActive();
}
