package app.docking;

import java.awt.Window;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.event.MouseInputListener;

import layout.store.LayoutStorage;
import layout.store.SidePane;

/**
 * Places the dockable views of one window: docks them at the sides of its panel, floats,
 * auto-hides, hides, maximizes and closes them, each by its key, and keeps their layout in a
 * {@link LayoutStorage}.
 */
public interface DockingManager extends LayoutStorage {

	/** The component the manager lays the views out in. */
	Container getComponent();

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
	// ---- members of the tab, border-listener and layout helpers (DockTabs, BorderListener, DockingUtil, DockingLayout)

	/** The keys of the views, in the order they were added. */
	List<String> getDockableKeys();

	/** The view that has the activation, or null. */
	DockableComponent getActiveDockable();

	/** The workspace placeholder the views dock around. */
	DockPlaceholder getPlaceholder();

	/** The root split panel the views are laid out in, or null where the manager lays them out otherwise. */
	SplitPanelHolder getRootPanel();

	/** The component drag and resize coordinates are taken in. */
	Component getDockingRoot();

	/** The area floating views are kept in (their bounds are clamped to it). */
	Container getDesktop();

	/** The window (root pane container) the manager lays out. */
	RootPaneContainer getRootContainer();

	/** The floating windows that are dockable containers. */
	List<DockableContainer> getFloatingContainers();

	/** The side pane of auto-hidden views at side (1 north, 2 south, 4 east, 8 west), or null. */
	SidePane getSidePane(int side);

	/** Takes out the view with the dock index. */
	void unregister(int dockIndex);

	/** Whether the manager is set up and holds its panel. */
	boolean isReady();

	/** Whether the manager is laying its views out. */
	boolean isBusy();

	boolean isPopupMenuEnabled();

	/** Shows the context menu of the view (of its tab when tab is true) at point of the invoker. */
	void showContextMenu(Component invoker, Point point, DockableComponent dockable, boolean tab);

	/** What a double click on a title or tab does: 0 floats, 1 maximizes, 2 auto-hides, -2 runs the view's own action. */
	int getDoubleClickAction();

	/** Whether a double click on a title floats the view's whole tab group. */
	boolean isDoubleClickFloatsGroup();

	boolean isResizeEnabled();

	boolean isGlassPaneCursorEnabled();

	boolean isTabReorderEnabled();

	/** Whether the view may move to the place of the target tab at side. */
	boolean isTabMoveAllowed(DockableComponent dockable, Component target, int side);

	/** Whether views of this manager may be dropped on another manager. */
	boolean isDragOutAllowed();

	/** Whether views of another manager may be dropped on this one. */
	boolean isDropInAllowed();

	/** Whether floating windows are native windows the system resizes. */
	boolean usesNativeResizing();

	/** The kind of native floating window: 1 frame, 2 window, else dialog. */
	int getResizableType();

	/** Whether a lone tab group counts as a single view. */
	boolean isSingleGroupCollapsed();

	/** What closing a floating window does to its views: 0 hides them, 1 auto-hides them. */
	int getChildAutoHideMode();

	boolean isHideChildrenEnabled();

	boolean isToggleChildrenEnabled();

	/** The mouse listener driving the gesture in progress, or null. */
	MouseInputListener getActiveMouseListener();

	void setActiveMouseListener(MouseInputListener listener);

	/**
	 * A drag of the view (or tab, when tab is true) starts at x, y of the docking root; the ratios
	 * give where in the view it was taken.
	 */
	void beginDragging(JComponent component, int x, int y, double xRatio, double yRatio, boolean tab);

	/** The dragged view is at x, y of the docking root. */
	void dragFrame(DockableComponent dockable, int x, int y, int mode);

	/** The drag ends: the view docks at the side it was dropped on. */
	void endDragging(JComponent component);

	/** The drag in progress stops, nothing moves. */
	void cancelDragging();

	/** Forgets every drag and resize in progress. */
	void clearDragState();

	/** A resize of the component at edge (a SwingConstants direction) starts. */
	void beginResizing(JComponent component, int edge);

	void resizeTo(JComponent component, int x, int y, int width, int height);

	void endResizing(JComponent component);

	/** Records the layout before a change, named, so that it can be undone. */
	void beginUndoableEdit(String name);
	// ---- members of the hover handler of the views (DockingMouseHandler)

	/** How long (ms) the mouse rests on an auto-hidden view's place before it slides out. */
	int getHoverDelay();

	/** The key of the auto-hidden view that is slid out, or null. */
	String getActiveComponent();

	/** The key of the view whose being enabled turns the hover off, or null. */
	String getFlagKey();

	/** Slides the auto-hidden view of the component out after delay ms (edgeSize: the hover band). */
	void showEdgeIndicator(Component component, int edgeSize, int delay);

	/** Slides the views that are out back in after delay ms (show false), or leaves them (show true). */
	void setState(int delay, boolean show);

	/** Stops a pending slide. */
	void resetHover();

	/** A container to float dockables in, owned by the given window (a popup's window when it is a PreviewWindow). */
	DockableContainer getContainer(Window owner);

	/** What configures each container the manager gives out, or null. */
	ContainerCustomizer getConfig();
	// ---- members of the drag outline (DockingOutline)

	/**
	 * How the drag outline is shown: 0 painted in the layered pane (3 the same, translucent), 1 there
	 * while inside the window and else by edge windows, 2 by edge windows, 5 by one contour window (4
	 * the same, translucent).
	 */
	int getOutlineMode();

	/** The band (px) at the edges of a drop target that docks beside it rather than on it. */
	int getMinOutlineWidth();

	/** The band (px) just outside the panel's edges that docks a view at the outside. */
	int getMinOutlineHeight();

	/** Whether the outline shows the dragged view's title. */
	boolean isShowTitleOnOutline();

	/** The grid (px) a dragged outline snaps to; 0 or less: no snapping. */
	int getGridSize();

	/** The floating container or window of the manager at x, y of the screen, or null. */
	Component findComponentAtScreen(int x, int y);

	/** Whether a view may be docked at the sides of the whole panel. */
	boolean isDockOutsideAllowed();

	/** Whether a view may be docked beside another (at its side or at a divider). */
	boolean isSideDockAllowed();

	/** Whether a view may be docked as a tab of another. */
	boolean isTabDockAllowed();

	/** Whether a view may be docked as a tab in the workspace. */
	boolean isWorkspaceTabDockAllowed();

	/** The tabbed pane of the workspace. */
	DockTabs getWorkspaceTabbedPane();

	/** The sides a view may be docked at (1 north, 2 south, 4 east, 8 west, 16 as a tab). */
	int getAllowedSides();

	/** Whether the view may be docked at side of target (16: as a tab of it). */
	boolean isDockAllowed(DockableComponent dockable, Component target, int side);

	/** Whether a dragged view may be let go as a floating view. */
	boolean isFloatingAllowed();

	/** Whether docked and floating views are kept apart: neither is dropped among the others. */
	boolean isFloatingSeparated();

	/** Whether a floating outline is kept inside the window. */
	boolean isFloatingConfined();

	/** Whether a view may be docked into a floating container. */
	boolean isNestedFloatingAllowed();
}
