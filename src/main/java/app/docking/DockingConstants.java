package app.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.events.DockableFrameEvent;
import app.events.DockableFrameListener;
import layout.store.EntrySelector;
import layout.store.LayoutStore;
import layout.store.RowEntry;
import java.util.HashMap;
import layout.store.SidePane;
import javax.swing.event.MouseInputListener;
import javax.swing.JPopupMenu;
import javax.swing.Action;
import java.awt.Point;

/**
 * The docking manager of one window. The dockable views it holds are docked at the north,
 * south, east, west or centre of its docking panel (several at one side share a tabbed pane),
 * float in windows of their own, are auto-hidden, hidden or maximized. Its layout (the window
 * bounds and each view's state, side, order and floating bounds) is written as bytes or XML
 * through {@link LayoutStore}; {@link LayoutReader} reads the bytes too.
 */
public class DockingConstants extends LayoutStore implements DockingManager {

	/** Trace switch of the docking classes; 0 runs them normally. */
	public static int mode;
	/** Trace switch of the docking windows; 0 runs them normally. */
	public static int flag;
	/** The toolkit listener the docking classes install while a manager lives. */
	public static AWTEventListener eventListener;
	/** Set while a manager takes the dock focus, so nested focus changes are not handled. */
	public static boolean focusGuard;
	/** Every living manager. */
	public static final List<DockingManager> managers = Collections.synchronizedList(new ArrayList<DockingManager>());
	/** The managers in the order they last got the focus, latest first. */
	public static final List<DockingManager> activeManagers = Collections.synchronizedList(new ArrayList<DockingManager>());
	public static final Logger LOGGER = Logger.getLogger(DockingConstants.class.getName());

	/** Root element of the XML layout. */
	static final String LAYOUT_ELEMENT = "DockingLayout";

	final RootPaneContainer rootPaneContainer;
	final Container dockingPanel;
	private final Map<String, DockableComponent> dockables = new LinkedHashMap<String, DockableComponent>();
	private final Map<String, Window> floatingWindows = new LinkedHashMap<String, Window>();
	private final List<byte[]> undoEntries = new ArrayList<byte[]>();
	private final List<String> undoNames = new ArrayList<String>();

	DockableComponent activeDockable;
	DockableComponent maximizedDockable;
	/** Views waiting to be laid out once the panel shows. */
	final List<DockableComponent> pendingDockables = new ArrayList<DockableComponent>();
	/** Keys of the views whose placement is queued. */
	final Set<String> pendingPlacements = new HashSet<String>();
	/** The bounds of the window when not maximized. */
	final Rectangle windowBounds = new Rectangle();
	EventListenerList dockableFrameListeners;
	/** The workspace entries: the views docked in the centre, then the workspace placeholder. */
	List<DockHandle> handles = new ArrayList<DockHandle>();
	/** The layout to go back to after a maximize. */
	byte[] savedState;
	boolean focusInDock;
	boolean activating;
	private boolean showing;
	private boolean dockingEnabled = true;
	/** Whether this manager lays out a floating window. */
	private boolean floatingDefault;
	private boolean autohideAllowed = true;
	private boolean dockAllowed = true;
	private boolean closeAllowed = true;
	private boolean stateDirty;
	private final DockPlaceholder workspacePlaceholder = new DockPlaceholder(this);
	private Component lastFocused;
	private Timer hoverTimer;
	private boolean loaded;
	private String name;
	/** The animator of the auto-hidden view sliding out; null while none slides. */
	DockAnimator animator;
	private boolean contentHiddenWhileSliding;
	private boolean heavyweightEnabled;
	private boolean dividerResizeEnabled = true;
	private boolean hideFloatingFrames;
	/** The view whose divider is being dragged. */
	private JComponent resizingComponent;

	public DockingConstants(RootPaneContainer rootPaneContainer, Container dockingPanel) {
		this.rootPaneContainer = rootPaneContainer;
		this.dockingPanel = dockingPanel;
		if (dockingPanel != null) {
			dockingPanel.setLayout(new BorderLayout());
		}
		if (rootPaneContainer instanceof Window) {
			((Window) rootPaneContainer).addComponentListener(new DockingWindowListener(this));
		}
		this.name = "DockingManager" + managers.size();
		managers.add(this);
		setInitialized(true);
	}

	public static boolean isDockFocused() {
		synchronized (activeManagers) {
			for (DockingManager m : activeManagers) {
				if (m instanceof DockingConstants && ((DockingConstants) m).focusInDock) {
					return true;
				}
			}
		}
		return false;
	}

	public static List<DockingManager> getDockingManagers() {
		synchronized (managers) {
			return new ArrayList<DockingManager>(managers);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// ------------------------------------------------------------------ views

	@Override
	public Container getComponent() {
		return dockingPanel;
	}

	/** The window the docking panel is in, or null before it is added to one. */
	public Window getWindowOwner() {
		if (rootPaneContainer instanceof Window) {
			return (Window) rootPaneContainer;
		}
		return dockingPanel == null ? null : SwingUtilities.getWindowAncestor(dockingPanel);
	}

	/** The component in the centre when no view is docked there. */
	public Component getWorkspaceComponent() {
		return workspacePlaceholder.getWorkspace();
	}

	public void setWorkspaceComponent(Component workspace) {
		workspacePlaceholder.setWorkspace(workspace);
		layoutFrames();
	}

	@Override
	public void addDockable(DockableComponent dockable) {
		DockableComponent old = dockables.get(dockable.getKey());
		if (old == dockable) {
			return;
		}
		if (old != null) {
			removeFrame(old.getKey());
		}
		dockable.setDockingManager(this);
		if (dockable.getOrder() == 0) {
			dockable.setOrder(dockables.size());
		}
		dockables.put(dockable.getKey(), dockable);
		ensureListeners();
		dockable.addDockableFrameListener(new DockableFrameEventDispatcher(this));
		dockable.notifyState(DockableFrameEvent.DOCKABLE_FRAME_ADDED);
		layoutFrames();
	}

	@Override
	public void removeFrame(String key) {
		DockableComponent d = dockables.remove(key);
		if (d == null) {
			return;
		}
		closeFloatingWindow(key);
		if (activeDockable == d) {
			activeDockable = null;
		}
		if (maximizedDockable == d) {
			maximizedDockable = null;
		}
		pendingDockables.remove(d);
		pendingPlacements.remove(key);
		d.notifyState(DockableFrameEvent.DOCKABLE_FRAME_REMOVED);
		d.setDockingManager(null);
		layoutFrames();
	}

	@Override
	public DockableComponent getDockableComponent(String key) {
		return dockables.get(key);
	}

	/** The keys of the views, in the order they were added. */
	public List<String> getDockableKeys() {
		return new ArrayList<String>(dockables.keySet());
	}

	@Override
	public DockableComponent getMaximizedDockable() {
		return maximizedDockable;
	}

	public DockableComponent getActiveDockable() {
		return activeDockable;
	}

	/**
	 * Makes the view the active one; the views that lose or gain the activation are told.
	 */
	public void setActiveDockable(DockableComponent dockable) {
		DockableComponent old = activeDockable;
		if (old == dockable) {
			return;
		}
		activeDockable = dockable;
		if (old != null) {
			old.notifyState(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
		}
		if (dockable != null) {
			dockable.notifyState(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
		}
	}

	@Override
	public void activateDockable(String key) {
		DockableComponent d = dockables.get(key);
		if (d != null) {
			activateFrame(d);
		}
	}

	/** Shows a hidden view at its side, slides an auto-hidden one out, and makes it the active one. */
	public void activateFrame(DockableComponent dockable) {
		if (dockable.isHidden()) {
			showFrame(dockable, false);
		}
		else if (dockable.isMinimized()) {
			showAutohide(dockable.getKey());
		}
		setActiveDockable(dockable);
	}

	/** Activates the view holding the component (its content), and gives the component the focus. */
	@Override
	public void activateContent(Component content) {
		if (content == null) {
			return;
		}
		DockableComponent d = content instanceof DockableComponent ? (DockableComponent) content
				: (DockableComponent) SwingUtilities.getAncestorOfClass(DockableComponent.class, content);
		if (d != null && dockables.get(d.getKey()) == d) {
			activateFrame(d);
		}
		content.requestFocusInWindow();
	}

	public void deactivateFrame(DockableComponent dockable) {
		if (activeDockable == dockable) {
			setActiveDockable(null);
		}
	}

	/** Shows a hidden view at its side, activating it when asked. */
	public void showFrame(DockableComponent dockable, boolean activate) {
		if (dockable.isHidden() || dockable.isMinimized()) {
			dockable.setState(DockableComponent.STATE_DOCK);
			dockable.notifyState(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
			layoutFrames();
		}
		if (activate) {
			setActiveDockable(dockable);
		}
	}

	@Override
	public void dockDockable(String key) {
		DockableComponent d = dockables.get(key);
		if (d != null) {
			dockComponent(d);
		}
	}

	public void dockComponent(DockableComponent dockable) {
		closeFloatingWindow(dockable.getKey());
		dockable.setState(DockableComponent.STATE_DOCK);
		layoutFrames();
	}

	/** Floats the view in a window of its own at its floating bounds. */
	public void undockComponent(DockableComponent dockable) {
		if (!dockable.isFloatable()) {
			return;
		}
		if (maximizedDockable == dockable) {
			maximizedDockable = null;
		}
		if (dockable.getFloatingBounds() == null) {
			Rectangle b = dockable.getBounds();
			dockable.setFloatingBounds(new Rectangle(b.x, b.y, Math.max(b.width, 200), Math.max(b.height, 200)));
		}
		dockable.setState(DockableComponent.STATE_FLOAT);
		layoutFrames();
	}

	@Override
	public void setFloatingState(String key, boolean floating) {
		DockableComponent d = dockables.get(key);
		if (d == null) {
			return;
		}
		if (floating) {
			undockComponent(d);
		}
		else {
			dockComponent(d);
		}
	}

	@Override
	public void hideDockable(String key) {
		DockableComponent d = dockables.get(key);
		if (d != null) {
			hideComponent(d, true);
		}
	}

	/** Hides the view; a maximized view is restored first. */
	public void hideComponent(DockableComponent dockable, boolean notify) {
		if (maximizedDockable == dockable) {
			maximizedDockable = null;
		}
		closeFloatingWindow(dockable.getKey());
		if (activeDockable == dockable) {
			setActiveDockable(null);
		}
		dockable.setState(DockableComponent.STATE_HIDE);
		layoutFrames();
	}

	public void setComponentVisible(DockableComponent dockable, boolean visible) {
		if (visible) {
			showFrame(dockable, false);
		}
		else {
			hideComponent(dockable, true);
		}
	}

	/**
	 * Closes the view: what its docked state asks, hiding it (0) or removing it (1 and 2).
	 */
	@Override
	public void closeDockable(String key) {
		DockableComponent d = dockables.get(key);
		if (d == null) {
			return;
		}
		if (d.getDockedState() == 0) {
			hideComponent(d, true);
		}
		else {
			removeFrame(key);
		}
	}

	@Override
	public void toggleAutohide(String key) {
		DockableComponent d = dockables.get(key);
		if (d == null || !d.isAutohideCapable()) {
			return;
		}
		if (d.isMinimized() || d.isAutohideShowing()) {
			d.setState(DockableComponent.STATE_DOCK);
		}
		else {
			if (maximizedDockable == d) {
				maximizedDockable = null;
			}
			d.setState(DockableComponent.STATE_AUTOHIDE);
		}
		layoutFrames();
	}

	/** Slides an auto-hidden view out at its side. */
	public void showAutohide(String key) {
		DockableComponent d = dockables.get(key);
		if (d != null && d.isMinimized()) {
			d.setState(DockableComponent.STATE_AUTOHIDE_SHOWING);
			layoutFrames();
		}
	}

	@Override
	public void hideAutohide(int side, boolean all) {
		boolean changed = false;
		for (DockableComponent d : dockables.values()) {
			if (d.isAutohideShowing() && (side == 0 || all || d.getSide() == side)) {
				d.setState(DockableComponent.STATE_AUTOHIDE);
				changed = true;
			}
		}
		if (changed) {
			layoutFrames();
		}
	}

	/**
	 * Maximizes the view over the whole panel, or restores the layout kept when it was
	 * maximized.
	 */
	@Override
	public void toggleMaximize(String key) {
		DockableComponent d = dockables.get(key);
		if (d == null) {
			return;
		}
		if (maximizedDockable == d) {
			maximizedDockable = null;
			d.notifyState(DockableFrameEvent.DOCKABLE_FRAME_RESTORED);
			if (savedState != null) {
				restoreState(savedState);
				savedState = null;
				return;
			}
		}
		else if (d.isMaximizable() && d.isDocked()) {
			savedState = toBytes();
			maximizedDockable = d;
			d.notifyState(DockableFrameEvent.DOCKABLE_FRAME_MAXIMIZED);
		}
		layoutFrames();
	}

	/** Goes back to a layout kept as bytes. */
	public void restoreState(byte[] state) {
		loadFromBytes(state);
	}

	public void moveComponent(DockableComponent dockable, int x, int y) {
		Rectangle b = dockable.getFloatingBounds();
		if (b == null) {
			b = dockable.getBounds();
		}
		b.setLocation(x, y);
		dockable.setFloatingBounds(b);
		Window w = floatingWindows.get(dockable.getKey());
		if (w != null) {
			w.setLocation(x, y);
		}
		dockable.notifyState(DockableFrameEvent.DOCKABLE_FRAME_MOVED);
	}

	public void updateComponentBounds(DockableComponent dockable, int width, int height) {
		Rectangle b = dockable.getFloatingBounds();
		if (b == null) {
			b = new Rectangle(dockable.getLocation());
		}
		b.setSize(width, height);
		dockable.setFloatingBounds(b);
		Window w = floatingWindows.get(dockable.getKey());
		if (w != null) {
			w.setSize(width, height);
		}
	}

	/** Puts the view at the given bounds, floating, and shows it when asked. */
	public void placeComponent(DockableComponent dockable, Rectangle bounds, boolean visible, boolean layout) {
		dockable.setFloatingBounds(bounds);
		dockable.setState(visible ? DockableComponent.STATE_FLOAT : DockableComponent.STATE_HIDE);
		if (layout) {
			layoutFrames();
		}
	}

	public void layoutComponent(DockableComponent dockable) {
		if (!dockable.isShowing()) {
			pendingDockables.add(dockable);
		}
		layoutFrames();
	}

	public void refreshComponent(DockableComponent dockable) {
		dockable.refresh();
	}

	/** Refreshes every view and the docking panel, after a change of look. */
	@Override
	public void refreshComponents() {
		for (DockableComponent dockable : new ArrayList<DockableComponent>(dockables.values())) {
			refreshComponent(dockable);
		}
		refreshContainer(dockingPanel);
	}

	public void refreshContainer(Container container) {
		container.invalidate();
		container.validate();
		container.repaint();
	}

	public void refreshLayout() {
		layoutFrames();
	}

	/**
	 * Lays the views out: the maximized view alone in the centre, else each docked view at its
	 * side (several at one side in a tabbed pane, in their order), the workspace in the centre
	 * when nothing is docked there, and around them the side panes of the auto-hidden views' tabs;
	 * floating views in their windows.
	 */
	public void layoutFrames() {
		if (dockingPanel == null) {
			return;
		}
		busy = true;
		try {
			doLayoutFrames();
		}
		finally {
			busy = false;
		}
	}

	private void doLayoutFrames() {
		dockingPanel.removeAll();
		Container views = dockingPanel;
		if (maximizedDockable != null) {
			dockingPanel.add(maximizedDockable, BorderLayout.CENTER);
		}
		else {
			Map<Integer, List<DockableComponent>> bySide = new LinkedHashMap<Integer, List<DockableComponent>>();
			List<DockableComponent> sorted = new ArrayList<DockableComponent>(dockables.values());
			Collections.sort(sorted, new FramePriorityComparator(this));
			sidePanes.clear();
			for (DockableComponent d : sorted) {
				if (d.isDocked() || d.isAutohideShowing()) {
					List<DockableComponent> l = bySide.get(d.getSide());
					if (l == null) {
						l = new ArrayList<DockableComponent>();
						bySide.put(d.getSide(), l);
					}
					l.add(d);
				}
				// an auto-hidden view is a tab of the side pane at the outer edge of its side, the
				// centre's at the south
				if (d.isAutoHidden()) {
					int side = d.getSide() == DockableComponent.SIDE_CENTER ? DockableComponent.SIDE_SOUTH : d.getSide();
					if (sidePanes.get(side) == null) {
						SidePane pane = new SidePane(placement(side));
						pane.setHoverEnabled(true);
						pane.updateUI();
						setSidePane(side, pane);
					}
					EntrySelector group = new EntrySelector(d.getTabText());
					group.add(new RowEntry(d, d.getTabText(), d.getIcon(), createDockingMouseHandler(d, 0)));
					sidePanes.get(side).addGroup(group);
				}
			}
			if (!sidePanes.isEmpty()) {
				views = new JPanel(new BorderLayout());
				for (Map.Entry<Integer, SidePane> e : sidePanes.entrySet()) {
					dockingPanel.add(e.getValue(), borderConstraint(e.getKey()));
				}
				dockingPanel.add(views, BorderLayout.CENTER);
			}
			for (Map.Entry<Integer, List<DockableComponent>> e : bySide.entrySet()) {
				List<DockableComponent> l = e.getValue();
				Component c = l.get(0);
				if (l.size() > 1) {
					JTabbedPane tabs = new JTabbedPane();
					for (DockableComponent d : l) {
						tabs.addTab(d.getTabText(), d.getIcon(), d);
					}
					c = tabs;
				}
				views.add(c, borderConstraint(e.getKey()));
			}
			handles.clear();
			if (bySide.containsKey(DockableComponent.SIDE_CENTER)) {
				for (DockableComponent d : bySide.get(DockableComponent.SIDE_CENTER)) {
					handles.add(new WorkspaceDockHandle(this, d));
				}
			}
			if (workspacePlaceholder.getWorkspace() != null) {
				handles.add(new WorkspaceDockHandle(this, workspacePlaceholder));
			}
			if (!bySide.containsKey(DockableComponent.SIDE_CENTER) && workspacePlaceholder.getWorkspace() != null) {
				views.add(workspacePlaceholder, BorderLayout.CENTER);
			}
		}
		for (DockableComponent d : dockables.values()) {
			if (d.isFloating() && maximizedDockable == null) {
				openFloatingWindow(d);
			}
			else {
				closeFloatingWindow(d.getKey());
			}
		}
		stateDirty = true;
		refreshContainer(dockingPanel);
	}

	/** The SwingConstants placement of the side pane at a side. */
	static int placement(int side) {
		switch (side) {
		case DockableComponent.SIDE_NORTH:
			return SwingConstants.NORTH;
		case DockableComponent.SIDE_EAST:
			return SwingConstants.EAST;
		case DockableComponent.SIDE_WEST:
			return SwingConstants.WEST;
		default:
			return SwingConstants.SOUTH;
		}
	}

	static String borderConstraint(int side) {
		switch (side) {
		case DockableComponent.SIDE_NORTH:
			return BorderLayout.NORTH;
		case DockableComponent.SIDE_EAST:
			return BorderLayout.EAST;
		case DockableComponent.SIDE_WEST:
			return BorderLayout.WEST;
		case DockableComponent.SIDE_CENTER:
			return BorderLayout.CENTER;
		default:
			return BorderLayout.SOUTH;
		}
	}

	private void openFloatingWindow(DockableComponent d) {
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		Window w = floatingWindows.get(d.getKey());
		if (w == null) {
			JWindow jw = new JWindow(getWindowOwner());
			jw.getContentPane().add(d);
			floatingWindows.put(d.getKey(), jw);
			w = jw;
		}
		Rectangle b = d.getFloatingBounds();
		if (b != null) {
			w.setBounds(b);
		}
		w.setVisible(true);
	}

	private void closeFloatingWindow(String key) {
		Window w = floatingWindows.remove(key);
		if (w != null) {
			DockableComponent d = dockables.get(key);
			if (d != null) {
				d.setFloatingBounds(w.getBounds());
			}
			w.dispose();
		}
	}

	public boolean isFloatingWindow(Window w) {
		return floatingWindows.containsValue(w);
	}

	public boolean isDockWindow(Window w) {
		return w instanceof DockableContainer && ((DockableContainer) w).getDockingManager() == this;
	}

	public boolean isOwnerWindow(Window w) {
		return w != null && w == getWindowOwner();
	}

	public boolean isMainWindowActive() {
		Window w = getWindowOwner();
		return w != null && w.isActive();
	}

	/** Gives up the activation of the main window's views. */
	public void clearMainWindow() {
		setActiveDockable(null);
		focusInDock = false;
	}

	public boolean isWindowActive() {
		return isMainWindowActive() || hasFocusedFrames();
	}

	/** Whether one of the floating windows has the focus. */
	public boolean hasFocusedFrames() {
		for (Window w : floatingWindows.values()) {
			if (w.isFocused()) {
				return true;
			}
		}
		return false;
	}

	/** Whether a view of this manager is the active one. */
	public boolean hasActiveDock() {
		return activeDockable != null;
	}

	public boolean isWorkspaceActive(Object workspace) {
		if (workspace instanceof DockableComponent) {
			return workspace == activeDockable;
		}
		return workspace != null && activeDockable == null && focusInDock;
	}

	/** Gives the centre back to the workspace: views docked in the centre move south. */
	public void resetWorkspace() {
		for (DockableComponent d : dockables.values()) {
			if (d.getSide() == DockableComponent.SIDE_CENTER) {
				d.setSide(DockableComponent.SIDE_SOUTH);
			}
		}
		layoutFrames();
	}

	public void setDockFocus(boolean focus) {
		focusInDock = focus;
		if (focus) {
			Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
			for (DockableComponent d : dockables.values()) {
				if (owner != null && SwingUtilities.isDescendingFrom(owner, d)) {
					setActiveDockable(d);
					return;
				}
			}
		}
	}

	/** Activates the view holding the focus owner. */
	public void updateFocus() {
		setDockFocus(focusInDock);
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
		if (showing && !pendingDockables.isEmpty()) {
			pendingDockables.clear();
			layoutFrames();
		}
	}

	public boolean isShowing() {
		return showing;
	}

	public void setLastFocusedComponent(Component c) {
		lastFocused = c;
	}

	public Component getLastFocusedComponent() {
		return lastFocused;
	}

	/** Escape hides the auto-hidden views sliding out. */
	public void handleKeyEvent(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			hideAutohide(0, true);
		}
	}

	/** Runs a docking command by the action command: the key of the view to activate. */
	public void processAction(ActionEvent e) {
		String key = e.getActionCommand();
		if (key != null) {
			activateDockable(key);
		}
	}

	public void forwardWindowActivated(WindowEvent e) {
		activating = true;
		try {
			activeManagers.remove(this);
			activeManagers.add(0, this);
			focusInDock = true;
		}
		finally {
			activating = false;
		}
	}

	public void forwardWindowDeactivated(WindowEvent e) {
		if (!isDockWindow(e.getOppositeWindow()) && !isFloatingWindow(e.getOppositeWindow())) {
			focusInDock = false;
		}
	}

	public Timer getHoverTimer() {
		return hoverTimer;
	}

	/** The timer that slides an auto-hidden view out while the mouse rests on its tab. */
	public void setHoverTimer(Timer hoverTimer) {
		this.hoverTimer = hoverTimer;
	}

	/** Whether the window moved or resized since the state was last taken. */
	public boolean needsStateUpdate() {
		return stateDirty;
	}

	public void updateState() {
		Window w = getWindowOwner();
		if (w != null) {
			windowBounds.setBounds(w.getBounds());
		}
		stateDirty = false;
	}

	public void updateVisibility(boolean visible) {
		setShowing(visible);
	}

	public void ensureListeners() {
		if (dockableFrameListeners == null) {
			dockableFrameListeners = new EventListenerList();
		}
	}

	/** Listens to the views of this manager. */
	public void addDockableFrameListener(DockableFrameListener l) {
		ensureListeners();
		dockableFrameListeners.add(DockableFrameListener.class, l);
	}

	public void removeDockableFrameListener(DockableFrameListener l) {
		if (dockableFrameListeners != null) {
			dockableFrameListeners.remove(DockableFrameListener.class, l);
		}
	}

	// ------------------------------------------------------------------ settings

	@Override
	public boolean canAutohide() {
		return dockingEnabled && autohideAllowed;
	}

	public void setAutohideAllowed(boolean b) {
		autohideAllowed = b;
	}

	@Override
	public boolean canDock() {
		return dockingEnabled && dockAllowed;
	}

	public void setDockAllowed(boolean b) {
		dockAllowed = b;
	}

	@Override
	public boolean canClose() {
		return closeAllowed;
	}

	public void setCloseAllowed(boolean b) {
		closeAllowed = b;
	}

	@Override
	public boolean isFloating() {
		return floatingDefault;
	}

	public void setFloating(boolean b) {
		floatingDefault = b;
	}

	/** Whether a view's content is hidden while it slides out or in (its frame alone moves). */
	@Override
	public boolean isContentHiddenWhileSliding() {
		return contentHiddenWhileSliding;
	}

	public void setContentHiddenWhileSliding(boolean b) {
		contentHiddenWhileSliding = b;
	}

	/** Whether a floating view slides out in a heavyweight wrapper (over heavyweight components). */
	@Override
	public boolean isHeavyweightEnabled() {
		return heavyweightEnabled;
	}

	public void setHeavyweightEnabled(boolean b) {
		heavyweightEnabled = b;
	}

	/**
	 * Whether floating windows that were hidden stay hidden when the manager's windows are
	 * shown again (else every floating window shows with them).
	 */
	@Override
	public boolean isHideFloatingFrames() {
		return hideFloatingFrames;
	}

	public void setHideFloatingFrames(boolean b) {
		hideFloatingFrames = b;
	}

	/** Whether the dividers between docked views may be dragged. */
	@Override
	public boolean isDividerResizeEnabled() {
		return dockingEnabled && dividerResizeEnabled;
	}

	public void setDividerResizeEnabled(boolean b) {
		dividerResizeEnabled = b;
	}

	/** A divider beside the view starts to be dragged (by the mouse: mode 0; every mode resizes alike). */
	@Override
	public void startComponentResize(JComponent component, int mode) {
		resizingComponent = component;
	}

	/**
	 * The divider beside the view being resized moved: the view keeps its new size as its dock
	 * width (docked west or east) or height (north or south). Other components are left alone.
	 */
	@Override
	public void updateComponentResize(JComponent component) {
		if (component != resizingComponent || !(component instanceof DockableComponent)) {
			return;
		}
		DockableComponent d = (DockableComponent) component;
		switch (d.getSide()) {
		case DockableComponent.SIDE_EAST:
		case DockableComponent.SIDE_WEST:
			d.setDockWidth(d.getWidth());
			break;
		case DockableComponent.SIDE_NORTH:
		case DockableComponent.SIDE_SOUTH:
			d.setDockHeight(d.getHeight());
			break;
		default:
			return;
		}
		stateDirty = true;
	}

	@Override
	public boolean isDockingEnabled() {
		return dockingEnabled;
	}

	public void setDockingEnabled(boolean b) {
		dockingEnabled = b;
	}

	@Override
	public String getString(String key) {
		try {
			return ResourceHolder.getBundle(Locale.getDefault()).getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	// ------------------------------------------------------------------ undo

	@Override
	public void addUndoEntry(String name) {
		undoEntries.add(toBytes());
		undoNames.add(name);
	}

	/** The name of the change undo would take back, or null. */
	public String getUndoName() {
		return undoNames.isEmpty() ? null : undoNames.get(undoNames.size() - 1);
	}

	/** Goes back to the layout kept before the last recorded change. */
	public boolean undo() {
		if (undoEntries.isEmpty()) {
			return false;
		}
		undoNames.remove(undoNames.size() - 1);
		loadFromBytes(undoEntries.remove(undoEntries.size() - 1));
		return true;
	}

	// ------------------------------------------------------------------ layout storage

	@Override
	public void writeStream(OutputStream output) throws IOException {
		DataOutputStream out = new DataOutputStream(output);
		out.writeShort(getVersion());
		Window w = getWindowOwner();
		Rectangle b = w != null ? w.getBounds() : windowBounds;
		out.writeInt(b.x);
		out.writeInt(b.y);
		out.writeInt(b.width);
		out.writeInt(b.height);
		out.writeInt(maximizedDockable == null ? -1 : new ArrayList<String>(dockables.keySet()).indexOf(maximizedDockable.getKey()));
		out.writeInt(dockables.size());
		for (DockableComponent d : dockables.values()) {
			out.writeUTF(d.getKey());
			out.writeInt(d.getState());
			out.writeInt(d.getSide());
			out.writeInt(d.getOrder());
			Rectangle f = d.getFloatingBounds();
			out.writeBoolean(f != null);
			if (f != null) {
				out.writeInt(f.x);
				out.writeInt(f.y);
				out.writeInt(f.width);
				out.writeInt(f.height);
			}
		}
		out.flush();
	}

	/**
	 * Reads a layout written by {@link #writeStream}; views of keys this manager doesn't hold are
	 * skipped. Layouts of another version are refused.
	 */
	@Override
	public boolean readStream(InputStream input) {
		try {
			DataInputStream in = new DataInputStream(input);
			short v = in.readShort();
			if (v != CURRENT_VERSION && v != LEGACY_VERSION) {
				return false;
			}
			Rectangle bounds = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
			int maximized = in.readInt();
			int n = in.readInt();
			List<String> keys = new ArrayList<String>(n);
			for (int i = 0; i < n; i++) {
				String key = in.readUTF();
				int state = in.readInt();
				int side = in.readInt();
				int order = in.readInt();
				Rectangle f = in.readBoolean() ? new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt()) : null;
				applyFrame(key, state, side, order, f);
				keys.add(key);
			}
			windowBounds.setBounds(bounds);
			maximizedDockable = maximized >= 0 && maximized < keys.size() ? dockables.get(keys.get(maximized)) : null;
			layoutFrames();
			loaded = true;
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	private void applyFrame(String key, int state, int side, int order, Rectangle floatingBounds) {
		DockableComponent d = dockables.get(key);
		if (d == null) {
			return;
		}
		d.setSide(side);
		d.setOrder(order);
		d.setFloatingBounds(floatingBounds);
		d.setState(state);
	}

	@Override
	public boolean checkDocument(Document document) {
		Element root = document.getDocumentElement();
		return root != null && LAYOUT_ELEMENT.equals(root.getNodeName());
	}

	@Override
	public void buildDocument(Document document) {
		Element root = document.createElement(LAYOUT_ELEMENT);
		document.appendChild(root);
		root.setAttribute("version", "" + getVersion());
		if (maximizedDockable != null) {
			root.setAttribute("maximized", maximizedDockable.getKey());
		}
		for (DockableComponent d : dockables.values()) {
			Element e = document.createElement("Dockable");
			root.appendChild(e);
			e.setAttribute("key", d.getKey());
			e.setAttribute("state", "" + d.getState());
			e.setAttribute("side", "" + d.getSide());
			e.setAttribute("order", "" + d.getOrder());
			Rectangle f = d.getFloatingBounds();
			if (f != null) {
				e.setAttribute("floatingBounds", f.x + "," + f.y + "," + f.width + "," + f.height);
			}
		}
	}

	@Override
	public void writeDocument(Document document) {
		Element root = document.getDocumentElement();
		NodeList nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (!(n instanceof Element) || !"Dockable".equals(n.getNodeName())) {
				continue;
			}
			Element e = (Element) n;
			Rectangle f = null;
			if (e.getAttribute("floatingBounds").length() > 0) {
				String[] p = e.getAttribute("floatingBounds").split(",");
				f = new Rectangle(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
			}
			applyFrame(e.getAttribute("key"), Integer.parseInt(e.getAttribute("state")),
					Integer.parseInt(e.getAttribute("side")), Integer.parseInt(e.getAttribute("order")), f);
		}
		maximizedDockable = root.hasAttribute("maximized") ? dockables.get(root.getAttribute("maximized")) : null;
		layoutFrames();
		loaded = true;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void markLoaded() {
		loaded = true;
	}

	/** Docks every view at its side again, none maximized. */
	@Override
	public void reset() {
		maximizedDockable = null;
		for (DockableComponent d : dockables.values()) {
			d.setState(DockableComponent.STATE_DOCK);
		}
		layoutFrames();
	}

	@Override
	public void release() {
		for (String key : new ArrayList<String>(floatingWindows.keySet())) {
			closeFloatingWindow(key);
		}
		for (DockableComponent d : dockables.values()) {
			d.setDockingManager(null);
		}
		dockables.clear();
		pendingDockables.clear();
		pendingPlacements.clear();
		activeDockable = null;
		maximizedDockable = null;
		if (hoverTimer != null) {
			hoverTimer.stop();
		}
		managers.remove(this);
		activeManagers.remove(this);
		LayoutFactory.removeInstance(this);
		if (dockingPanel != null) {
			dockingPanel.removeAll();
		}
	}
	// ------------------------------------------------------------------ tabs, drag and resize
	// (members of DockTabs, BorderListener, DockingUtil and DockingLayout)

	private final Map<Integer, SidePane> sidePanes = new HashMap<Integer, SidePane>();
	private boolean busy;
	private boolean popupMenuEnabled = true;
	private int doubleClickAction = 0;
	private boolean doubleClickFloatsGroup;
	private boolean resizeEnabled = true;
	private boolean glassPaneCursorEnabled = true;
	private boolean tabReorderEnabled = true;
	private boolean dragOutAllowed = true;
	private boolean dropInAllowed = true;
	private boolean nativeResizing;
	private int resizableType = 2;
	private boolean singleGroupCollapsed;
	private int childAutoHideMode;
	private boolean hideChildrenEnabled = true;
	private boolean toggleChildrenEnabled = true;
	private MouseInputListener activeMouseListener;
	/** The view being dragged and the last drag point (docking-root coordinates). */
	private DockableComponent draggedDockable;
	private Point dragPoint;

	@Override
	public DockPlaceholder getPlaceholder() {
		return workspacePlaceholder;
	}

	@Override
	public SplitPanelHolder getRootPanel() {
		return dockingPanel instanceof SplitPanelHolder ? (SplitPanelHolder) dockingPanel : null;
	}

	@Override
	public Component getDockingRoot() {
		return dockingPanel;
	}

	@Override
	public Container getDesktop() {
		return rootPaneContainer != null ? rootPaneContainer.getContentPane() : dockingPanel;
	}

	@Override
	public RootPaneContainer getRootContainer() {
		return rootPaneContainer;
	}

	@Override
	public List<DockableContainer> getFloatingContainers() {
		List<DockableContainer> result = new ArrayList<DockableContainer>();
		for (Window w : floatingWindows.values()) {
			if (w instanceof DockableContainer) {
				result.add((DockableContainer) w);
			}
		}
		return result;
	}

	@Override
	public SidePane getSidePane(int side) {
		return sidePanes.get(side);
	}

	/** Gives the manager the side pane its auto-hidden views at side are listed in. */
	public void setSidePane(int side, SidePane pane) {
		sidePanes.put(side, pane);
	}

	@Override
	public void unregister(int dockIndex) {
		for (DockableComponent d : new ArrayList<DockableComponent>(dockables.values())) {
			if (d.getDockIndex() == dockIndex) {
				removeFrame(d.getKey());
				return;
			}
		}
	}

	@Override
	public boolean isReady() {
		return isInitialized() && dockingPanel != null;
	}

	@Override
	public boolean isBusy() {
		return busy;
	}

	@Override
	public boolean isPopupMenuEnabled() {
		return popupMenuEnabled;
	}

	public void setPopupMenuEnabled(boolean b) {
		popupMenuEnabled = b;
	}

	/** The menu of the view's title-pane actions (float, maximize, auto-hide, close) that are enabled. */
	@Override
	public void showContextMenu(Component invoker, Point point, DockableComponent dockable, boolean tab) {
		if (invoker == null || dockable == null || GraphicsEnvironment.isHeadless()) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		for (Action a : new Action[] { dockable.getFloatingAction(), dockable.getMaximizeAction(),
				dockable.getAutohideAction(), dockable.getCloseAction() }) {
			if (a != null && a.isEnabled()) {
				menu.add(a);
			}
		}
		if (menu.getComponentCount() > 0) {
			menu.show(invoker, point.x, point.y);
		}
	}

	@Override
	public int getDoubleClickAction() {
		return doubleClickAction;
	}

	public void setDoubleClickAction(int action) {
		doubleClickAction = action;
	}

	@Override
	public boolean isDoubleClickFloatsGroup() {
		return doubleClickFloatsGroup;
	}

	public void setDoubleClickFloatsGroup(boolean b) {
		doubleClickFloatsGroup = b;
	}

	@Override
	public boolean isResizeEnabled() {
		return resizeEnabled;
	}

	public void setResizeEnabled(boolean b) {
		resizeEnabled = b;
	}

	@Override
	public boolean isGlassPaneCursorEnabled() {
		return glassPaneCursorEnabled;
	}

	public void setGlassPaneCursorEnabled(boolean b) {
		glassPaneCursorEnabled = b;
	}

	@Override
	public boolean isTabReorderEnabled() {
		return tabReorderEnabled;
	}

	public void setTabReorderEnabled(boolean b) {
		tabReorderEnabled = b;
	}

	/** A view of this manager may take the place of another of its views docked at the same side. */
	@Override
	public boolean isTabMoveAllowed(DockableComponent dockable, Component target, int side) {
		if (dockable == null || !(target instanceof DockableComponent) || target == dockable) {
			return false;
		}
		DockableComponent other = (DockableComponent) target;
		return other.getDockingManager() == this && dockable.getDockingManager() == this && other.getSide() == side;
	}

	@Override
	public boolean isDragOutAllowed() {
		return dragOutAllowed;
	}

	public void setDragOutAllowed(boolean b) {
		dragOutAllowed = b;
	}

	@Override
	public boolean isDropInAllowed() {
		return dropInAllowed;
	}

	public void setDropInAllowed(boolean b) {
		dropInAllowed = b;
	}

	@Override
	public boolean usesNativeResizing() {
		return nativeResizing;
	}

	public void setNativeResizing(boolean b) {
		nativeResizing = b;
	}

	@Override
	public int getResizableType() {
		return resizableType;
	}

	public void setResizableType(int type) {
		resizableType = type;
	}

	@Override
	public boolean isSingleGroupCollapsed() {
		return singleGroupCollapsed;
	}

	public void setSingleGroupCollapsed(boolean b) {
		singleGroupCollapsed = b;
	}

	@Override
	public int getChildAutoHideMode() {
		return childAutoHideMode;
	}

	public void setChildAutoHideMode(int mode) {
		childAutoHideMode = mode;
	}

	@Override
	public boolean isHideChildrenEnabled() {
		return hideChildrenEnabled;
	}

	public void setHideChildrenEnabled(boolean b) {
		hideChildrenEnabled = b;
	}

	@Override
	public boolean isToggleChildrenEnabled() {
		return toggleChildrenEnabled;
	}

	public void setToggleChildrenEnabled(boolean b) {
		toggleChildrenEnabled = b;
	}

	@Override
	public MouseInputListener getActiveMouseListener() {
		return activeMouseListener;
	}

	@Override
	public void setActiveMouseListener(MouseInputListener listener) {
		activeMouseListener = listener;
	}

	@Override
	public void beginDragging(JComponent component, int x, int y, double xRatio, double yRatio, boolean tab) {
		if (!(component instanceof DockableComponent) || !isDockingEnabled()) {
			return;
		}
		draggedDockable = (DockableComponent) component;
		dragPoint = new Point(x, y);
	}

	@Override
	public void dragFrame(DockableComponent dockable, int x, int y, int mode) {
		if (dockable != null && dockable == draggedDockable) {
			dragPoint = new Point(x, y);
		}
	}

	/**
	 * The dragged view docks at the side of the docking panel it was dropped on: the outer
	 * quarter of each edge is that side, the middle the centre. A drop at the side it is docked
	 * at changes nothing; a change is recorded so that it can be undone.
	 */
	@Override
	public void endDragging(JComponent component) {
		DockableComponent d = draggedDockable;
		Point p = dragPoint;
		cancelDragging();
		if (d == null || d != component || p == null || dockingPanel == null) {
			return;
		}
		int w = dockingPanel.getWidth();
		int h = dockingPanel.getHeight();
		if (w <= 0 || h <= 0 || p.x < 0 || p.y < 0 || p.x >= w || p.y >= h) {
			return;
		}
		int side;
		if (p.y < h / 4) {
			side = DockableComponent.SIDE_NORTH;
		}
		else if (p.y >= h - h / 4) {
			side = DockableComponent.SIDE_SOUTH;
		}
		else if (p.x < w / 4) {
			side = DockableComponent.SIDE_WEST;
		}
		else if (p.x >= w - w / 4) {
			side = DockableComponent.SIDE_EAST;
		}
		else {
			side = DockableComponent.SIDE_CENTER;
		}
		if (side == d.getSide() && d.isDocked()) {
			return;
		}
		beginUndoableEdit(getString("Undo.moving"));
		d.setSide(side);
		d.setState(DockableComponent.STATE_DOCK);
		layoutFrames();
	}

	@Override
	public void cancelDragging() {
		draggedDockable = null;
		dragPoint = null;
	}

	@Override
	public void clearDragState() {
		cancelDragging();
		resizingComponent = null;
	}

	@Override
	public void beginResizing(JComponent component, int edge) {
		startComponentResize(component, 0);
	}

	/** A floating view moves and resizes its window; a docked one takes the bounds and keeps its new dock size. */
	@Override
	public void resizeTo(JComponent component, int x, int y, int width, int height) {
		if (component != resizingComponent) {
			return;
		}
		if (component instanceof DockableComponent && ((DockableComponent) component).isFloating()) {
			DockableComponent d = (DockableComponent) component;
			Window w = floatingWindows.get(d.getKey());
			Point origin = new Point(x, y);
			if (w != null && component.getParent() != null) {
				SwingUtilities.convertPointToScreen(origin, component.getParent());
			}
			moveComponent(d, origin.x, origin.y);
			updateComponentBounds(d, width, height);
			return;
		}
		component.setBounds(x, y, width, height);
		updateComponentResize(component);
		component.revalidate();
	}

	@Override
	public void endResizing(JComponent component) {
		if (component == resizingComponent) {
			updateComponentResize(component);
			resizingComponent = null;
		}
	}

	@Override
	public void beginUndoableEdit(String name) {
		addUndoEntry(name);
	}
	/** The floating window (a dockable container) that has the focus, or null. */
	DockableContainer getFloatingCanvas() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		return w instanceof DockableContainer ? (DockableContainer) w : null;
	}
	// ------------------------------------------------------------------ hover of auto-hidden views
	// (members of DockingMouseHandler)

	private int hoverDelay = 500;
	private String flagKey;

	/** The mouse handler that slides the view's auto-hidden place out on hover (edgeSize: the hover band). */
	public DockingMouseHandler createDockingMouseHandler(DockableComponent dockable, int edgeSize) {
		return new DockingMouseHandler(this, dockable, edgeSize);
	}

	@Override
	public int getHoverDelay() {
		return hoverDelay;
	}

	public void setHoverDelay(int delay) {
		hoverDelay = delay;
	}

	@Override
	public String getActiveComponent() {
		for (DockableComponent d : dockables.values()) {
			if (d.isAutohideShowing()) {
				return d.getKey();
			}
		}
		return null;
	}

	@Override
	public String getFlagKey() {
		return flagKey;
	}

	public void setFlagKey(String key) {
		flagKey = key;
	}

	@Override
	public void showEdgeIndicator(Component component, int edgeSize, int delay) {
		DockableComponent d = component instanceof DockableComponent ? (DockableComponent) component
				: (DockableComponent) SwingUtilities.getAncestorOfClass(DockableComponent.class, component);
		if (d == null || !d.isMinimized() || dockables.get(d.getKey()) != d) {
			return;
		}
		final String key = d.getKey();
		hover(delay, new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showAutohide(key);
			}
		});
	}

	@Override
	public void setState(int delay, boolean show) {
		if (show) {
			resetHover();
			return;
		}
		hover(delay, new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				hideAutohide(0, true);
			}
		});
	}

	@Override
	public void resetHover() {
		if (hoverTimer != null) {
			hoverTimer.stop();
			hoverTimer = null;
		}
	}

	/** Runs the action once after delay ms (at once for 0), in place of a pending one. */
	private void hover(int delay, java.awt.event.ActionListener action) {
		resetHover();
		if (delay <= 0) {
			action.actionPerformed(null);
			return;
		}
		hoverTimer = new Timer(delay, action);
		hoverTimer.setRepeats(false);
		hoverTimer.start();
	}

	private ContainerCustomizer config;

	/** A new floating container owned by the given window: a FloatingWindow of this manager. */
	public DockableContainer getContainer(Window owner) {
		return new FloatingWindow(this, null, owner);
	}

	/** What configures the containers this manager gives out, or null. */
	public ContainerCustomizer getConfig() {
		return config;
	}

	public void setConfig(ContainerCustomizer config) {
		this.config = config;
	}
	// ------------------------------------------------------------------ drag outline
	// (members of DockingOutline)

	private int outlineMode;
	private int minOutlineWidth = 40;
	private int minOutlineHeight = 40;
	private boolean showTitleOnOutline = true;
	private int gridSize;
	private boolean dockOutsideAllowed = true;
	private boolean sideDockAllowed = true;
	private boolean tabDockAllowed = true;
	private boolean workspaceTabDockAllowed = true;
	private DockTabs workspaceTabbedPane;
	private int allowedSides = 1 | 2 | 4 | 8 | 16;
	private boolean floatingAllowed = true;
	private boolean floatingSeparated;
	private boolean floatingConfined;
	private boolean nestedFloatingAllowed = true;

	@Override
	public int getOutlineMode() {
		return outlineMode;
	}

	public void setOutlineMode(int mode) {
		outlineMode = mode;
	}

	@Override
	public int getMinOutlineWidth() {
		return minOutlineWidth;
	}

	public void setMinOutlineWidth(int width) {
		minOutlineWidth = width;
	}

	@Override
	public int getMinOutlineHeight() {
		return minOutlineHeight;
	}

	public void setMinOutlineHeight(int height) {
		minOutlineHeight = height;
	}

	@Override
	public boolean isShowTitleOnOutline() {
		return showTitleOnOutline;
	}

	public void setShowTitleOnOutline(boolean b) {
		showTitleOnOutline = b;
	}

	@Override
	public int getGridSize() {
		return gridSize;
	}

	public void setGridSize(int size) {
		gridSize = size;
	}

	/** A showing floating container whose screen bounds hold x, y, else the window of the panel if they hold it. */
	@Override
	public Component findComponentAtScreen(int x, int y) {
		for (DockableContainer container : getFloatingContainers()) {
			if (container instanceof Component && isShowingAt((Component) container, x, y)) {
				return (Component) container;
			}
		}
		Window window = getWindowOwner();
		return window != null && isShowingAt(window, x, y) ? window : null;
	}

	private static boolean isShowingAt(Component c, int x, int y) {
		return c.isShowing() && new Rectangle(c.getLocationOnScreen(), c.getSize()).contains(x, y);
	}

	@Override
	public boolean isDockOutsideAllowed() {
		return dockOutsideAllowed;
	}

	public void setDockOutsideAllowed(boolean b) {
		dockOutsideAllowed = b;
	}

	@Override
	public boolean isSideDockAllowed() {
		return sideDockAllowed;
	}

	public void setSideDockAllowed(boolean b) {
		sideDockAllowed = b;
	}

	@Override
	public boolean isTabDockAllowed() {
		return tabDockAllowed;
	}

	public void setTabDockAllowed(boolean b) {
		tabDockAllowed = b;
	}

	@Override
	public boolean isWorkspaceTabDockAllowed() {
		return workspaceTabDockAllowed;
	}

	public void setWorkspaceTabDockAllowed(boolean b) {
		workspaceTabDockAllowed = b;
	}

	/** Made on first use. */
	@Override
	public DockTabs getWorkspaceTabbedPane() {
		if (workspaceTabbedPane == null) {
			workspaceTabbedPane = new DockTabs(this);
		}
		return workspaceTabbedPane;
	}

	@Override
	public int getAllowedSides() {
		return allowedSides;
	}

	public void setAllowedSides(int sides) {
		allowedSides = sides;
	}

	/** Any side of any target, for a view that may be docked now (dockable and not locked). */
	@Override
	public boolean isDockAllowed(DockableComponent dockable, Component target, int side) {
		return dockable.isDockAllowed();
	}

	@Override
	public boolean isFloatingAllowed() {
		return floatingAllowed;
	}

	public void setFloatingAllowed(boolean b) {
		floatingAllowed = b;
	}

	@Override
	public boolean isFloatingSeparated() {
		return floatingSeparated;
	}

	public void setFloatingSeparated(boolean b) {
		floatingSeparated = b;
	}

	@Override
	public boolean isFloatingConfined() {
		return floatingConfined;
	}

	public void setFloatingConfined(boolean b) {
		floatingConfined = b;
	}

	@Override
	public boolean isNestedFloatingAllowed() {
		return nestedFloatingAllowed;
	}

	public void setNestedFloatingAllowed(boolean b) {
		nestedFloatingAllowed = b;
	}
}
