package app.docking;

import java.awt.Component;

import javax.swing.JComponent;

import layout.store.LayoutStorage;

/**
 * Places the dockable views of one window: docks them at the sides of its panel, floats,
 * auto-hides, hides, maximizes and closes them, each by its key, and keeps their layout in a
 * {@link LayoutStorage}.
 */
public interface DockingManager extends LayoutStorage {

	/** The component the manager lays the views out in. */
	Component getComponent();

	/** Whether the window the views are in (the main window or a floating one) is the active one. */
	boolean isWindowActive();

	void addDockable(DockableComponent dockable);

	void removeFrame(String key);

	DockableComponent getDockableComponent(String key);

	DockableComponent getMaximizedDockable();

	void activateDockable(String key);

	void dockDockable(String key);

	void hideDockable(String key);

	void closeDockable(String key);

	void setFloatingState(String key, boolean floating);

	void toggleAutohide(String key);

	/** Hides the auto-hidden view sliding out at the side, or every one of them when side is 0. */
	void hideAutohide(int side, boolean all);

	void toggleMaximize(String key);

	boolean canAutohide();

	boolean canDock();

	boolean canClose();

	/** Whether the manager lays out a floating window (its views float back by docking). */
	boolean isFloating();

	boolean isDockingEnabled();

	/** Activates the view holding the component and gives the component the focus. */
	void activateContent(Component content);

	/** Whether a view's content is hidden while it slides out or in. */
	boolean isContentHiddenWhileSliding();

	/** Whether a floating view slides out in a heavyweight wrapper. */
	boolean isHeavyweightEnabled();

	/** Whether floating windows that were hidden stay hidden when the manager's windows show again. */
	boolean isHideFloatingFrames();

	/** Whether the dividers between docked views may be dragged. */
	boolean isDividerResizeEnabled();

	/** A divider beside the view starts to be dragged (mode 0: by the mouse). */
	void startComponentResize(JComponent component, int mode);

	/** The divider beside the view moved: the view keeps its new dock size. */
	void updateComponentResize(JComponent component);

	/** Refreshes every view and the panel, after a change of look. */
	void refreshComponents();

	/** A text of the docking bundle. */
	String getString(String key);

	/** Records the layout before a change, under the given name, so that it can be undone. */
	void addUndoEntry(String name);

	/** Lets go of the views and the listeners. */
	void release();
}
