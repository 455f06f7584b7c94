package app.ui.dock;

import app.docking.DockableComponent;
import app.menubar.Flags;

/**
 * The title bar a ToolbarOwner makes for its dockable: the dockable's title pane, laid out along
 * the side of the frame when the owner is vertical.
 */
class DockTitleBar extends Flags {

	private static final long serialVersionUID = 1L;

	/** Switch of ToolbarOwner's usual paths; 0 runs them normally. */
	public static int flowGuard;

	/** The delegate whose title bar this is. */
	final ToolbarOwner owner;

	DockTitleBar(ToolbarOwner owner, DockableComponent dockable) {
		super(dockable);
		this.owner = owner;
	}
}
