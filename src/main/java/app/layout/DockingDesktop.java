package app.layout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import layout.bars.BarListener;
import layout.store.LayoutStore;

/**
 * The bar manager of a window: the {@link DockableBar}s added to it dock to the four sides of the
 * window's content, in a {@link DockableBarContainer} each, float in windows of their own or are
 * hidden. A bar is moved by side and place or by a point (to the nearest side; off the edges, with
 * snapping on, it floats there). With auto-hide on, each side shows its bars only while the mouse
 * is near it. Where every bar stands is saved and restored as a named layout.
 * Work on the bars from other threads is passed to the event thread.
 */
public class DockingDesktop extends LayoutStore implements DockingHost, AWTEventListener {

	private static final String ROOT_ELEMENT = "DockableBars";
	/** How near (pixels) the mouse must come to a side to show its bars with auto-hide on. */
	private static final int AUTO_HIDE_EDGE = 8;
	/** How near (pixels) to a side a bar moved by a point docks there with snapping on. */
	private static final int SNAP_DISTANCE = 30;

	private RootPaneContainer rootPaneContainer;
	private final Container content;
	DockableBarContainer northContainer;
	DockableBarContainer southContainer;
	DockableBarContainer westContainer;
	DockableBarContainer eastContainer;
	private final DockTarget mainContainer = new DockTarget();
	private final Map<String, DockableBar> bars = new LinkedHashMap<>();
	private final Map<String, DockBarContext> contexts = new HashMap<>();
	/** Where each bar was first docked, for resetLayout. */
	private final Map<String, int[]> initialPlaces = new HashMap<>();
	private final Map<DockableBar, DockBarTarget> floatingWindows = new HashMap<>();
	private final List<BarListener> barListeners = new ArrayList<>();
	private final PropertyKeyListener keyListener = new PropertyKeyListener(this);

	/** The window's bounds while it was not maximized. */
	final Rectangle bounds = new Rectangle();
	/** The window that had the focus when the desktop's window lost it. */
	Window focusedWindow;
	/** Whether the last layout read from a stream was taken. */
	boolean streamContent;

	private boolean autoHide;
	private boolean floatable = true;
	private boolean rearrangeable = true;
	private boolean snapEnabled = true;
	private boolean menuEnabled = true;
	private boolean saveEnabled = true;
	private boolean layoutChanged;
	private boolean barsVisible = true;
	private boolean tracking = true;
	private boolean loaded;
	private Rectangle floatBounds;
	private int dockSide = SwingConstants.NORTH;
	private String layoutName;
	private String layoutKey;
	private String currentLayout;
	private int maxLayouts = Integer.MAX_VALUE;
	private PopupMenuContributor contextMenuHandler;
	private DbUrlBuilder layoutModel;

	public DockingDesktop(RootPaneContainer rootPaneContainer, Container content) {
		this.rootPaneContainer = rootPaneContainer;
		this.content = content;
		northContainer = new DockableBarContainer(this, SwingConstants.NORTH);
		southContainer = new DockableBarContainer(this, SwingConstants.SOUTH);
		westContainer = new DockableBarContainer(this, SwingConstants.WEST);
		eastContainer = new DockableBarContainer(this, SwingConstants.EAST);
		content.add(northContainer, BorderLayout.NORTH);
		content.add(southContainer, BorderLayout.SOUTH);
		content.add(westContainer, BorderLayout.WEST);
		content.add(eastContainer, BorderLayout.EAST);
		content.add(mainContainer, BorderLayout.CENTER);
		Window w = getWindow();
		if (w != null) {
			w.addComponentListener(new BoundsTracker(this));
			w.addWindowListener(new WindowFocusTracker(this));
		}
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyDispatcher(this));
	}

	/** The window of the root pane container, null where it is not a window (yet). */
	Window getWindow() {
		return rootPaneContainer instanceof Window ? (Window) rootPaneContainer
				: rootPaneContainer instanceof Component ? SwingUtilities.getWindowAncestor((Component) rootPaneContainer) : null;
	}

	// ------------------------------------------------------------------ bars

	@Override
	public void addDockableItem(DockableBar dockable) {
		String key = dockable.getKey();
		DockableBarContainer side = containerAt(dockSide);
		bars.put(key, dockable);
		contexts.put(key, new DockBarContext(key, dockSide, side.getLists().size()));
		initialPlaces.put(key, new int[] { dockSide, side.getLists().size() });
		dockable.addPropertyChangeListener("key", keyListener);
		dockable.addMouseListener(contextMenuTrigger);
		run(new BarMoveTask(this, dockable));
	}

	@Override
	public DockableBar findDockable(String name) {
		return bars.get(name);
	}

	@Override
	public List<String> getAllBarNames() {
		return new ArrayList<>(bars.keySet());
	}

	@Override
	public Collection<DockableBar> getDockables() {
		return new ArrayList<>(bars.values());
	}

	@Override
	public DockBarContext findBar(String name) {
		return contexts.get(name);
	}

	/** Hides the bar of that key. */
	@Override
	public void removeDockable(String name) {
		DockableBar bar = bars.get(name);
		if (bar != null) {
			run(new BarHideTask(this, bar));
		}
	}

	/** Shows the bar of that key where it stood. */
	@Override
	public void activateLayout(String name) {
		DockableBar bar = bars.get(name);
		if (bar != null) {
			run(new BarVisibilityTask(this, bar, true));
		}
	}

	@Override
	public void dockToSide(JComponent comp, int side) {
		DockableBar bar = barOf(comp);
		if (bar != null) {
			dockComponent(bar, side, containerAt(side).getLists().size(), 0);
		}
	}

	/** Docks the bar to a side in a row (a new last one past the rows there) at a position along it. */
	@Override
	public void dockComponent(JComponent comp, int side, int destRow, int offset) {
		DockableBar bar = barOf(comp);
		if (bar == null) {
			return;
		}
		DockBarContext c = contexts.get(bar.getKey());
		c.side = side;
		c.index = Math.max(0, destRow);
		c.position = Math.max(0, offset);
		c.floating = false;
		c.open = true;
		run(new BarMoveTask(this, bar));
	}

	/**
	 * Docks the bar to the side nearest the point (in the content's coordinates) at the place the
	 * point falls on; with snapping on, a point farther than the snap distance from every side
	 * floats the bar there. The scale factors map the point from a scaled view of the content.
	 */
	@Override
	public void dockAt(JComponent comp, int x, int y, double scaleX, double scaleY, boolean groupDocking) {
		DockableBar bar = barOf(comp);
		if (bar == null) {
			return;
		}
		int px = (int) Math.round(x / (scaleX == 0 ? 1 : scaleX));
		int py = (int) Math.round(y / (scaleY == 0 ? 1 : scaleY));
		int[] d = { py, content.getHeight() - py, px, content.getWidth() - px };
		int[] sides = { SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.WEST, SwingConstants.EAST };
		int best = 0;
		for (int i = 1; i < d.length; i++) {
			if (d[i] < d[best]) {
				best = i;
			}
		}
		if (snapEnabled && floatable && d[best] > SNAP_DISTANCE) {
			Point p = new Point(px, py);
			SwingUtilities.convertPointToScreen(p, content);
			Rectangle r = new Rectangle(p, bar.getPreferredSize());
			DockBarContext c = contexts.get(bar.getKey());
			c.floatBounds = r;
			run(new BarDockTask(this, bar));
			return;
		}
		DockableBarContainer side = containerAt(sides[best]);
		Point p = SwingUtilities.convertPoint(content, px, py, side);
		int across = side.isVertical() ? p.x : p.y;
		int row = 0, at = 0;
		for (DockableBarList r : side.getLists()) {
			int thick = 0;
			for (DockInfo item : r) {
				Dimension size = item.getComponent().getPreferredSize();
				thick = Math.max(thick, side.isVertical() ? size.width : size.height);
			}
			if (across < at + thick) {
				break;
			}
			at += thick;
			row++;
		}
		dockComponent(bar, sides[best], row, Math.max(0, side.isVertical() ? p.y : p.x));
	}

	/** Docks the bar by the middle of the given bounds, moved by the offset. */
	@Override
	public void dockAtBounds(JComponent comp, int x, int y, int width, int height, int offsetX, int offsetY) {
		dockAt(comp, x + offsetX + width / 2, y + offsetY + height / 2, 1, 1, false);
	}

	/** Floats the bar in a window of its own. */
	@Override
	public void undockComponent(JComponent comp) {
		DockableBar bar = barOf(comp);
		if (bar != null && floatable) {
			run(new BarDockTask(this, bar));
		}
	}

	@Override
	public void setDockableBounds(DockableBar dockable, Rectangle bounds) {
		run(new BarRectangleTask(this, dockable, new Rectangle(bounds)));
	}

	/** Moves a floating bar's window to the point, or docks a docked bar by it. */
	@Override
	public void moveDockable(DockableBar dockable, int x, int y, boolean groupDocking, int offset) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new BarBoundsTask(this, dockable, x, y, groupDocking, offset));
			return;
		}
		DockBarTarget w = floatingWindows.get(dockable);
		if (w != null) {
			w.setLocation(x, y);
			contexts.get(dockable.getKey()).floatBounds = w.getBounds();
			changed(dockable);
		}
		else if (rearrangeable) {
			dockAt(dockable, x, y, 1, 1, groupDocking);
		}
	}

	@Override
	public void bringToFront(DockableBar dockable) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new ContentUpdateTask(this, dockable));
			return;
		}
		DockBarTarget w = floatingWindows.get(dockable);
		if (w != null) {
			w.toFront();
		}
		else if (!dockable.isOpen()) {
			refreshVisibility(dockable, true);
		}
	}

	private DockableBar barOf(JComponent comp) {
		return comp instanceof DockableBar && bars.containsValue(comp) ? (DockableBar) comp : null;
	}

	private void run(Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		}
		else {
			SwingUtilities.invokeLater(task);
		}
	}

	// ------------------------------------------------------------------ the work on the event thread

	/** Puts the bar where its context says: docked at its side and place, floating, or hidden. */
	void moveBar(DockableBar bar) {
		DockBarContext c = contexts.get(bar.getKey());
		if (c == null) {
			return;
		}
		if (!c.open) {
			hideBar(bar);
			return;
		}
		if (c.floating) {
			undockBar(bar);
			return;
		}
		closeWindow(bar);
		DockableBarContainer side = containerAt(c.side);
		Container old = bar.getParent();
		if (old != null && old != side) {
			old.remove(bar);
			old.revalidate();
			old.repaint();
		}
		side.dock(bar, c.index, false, c.position);
		side.revalidate();
		side.repaint();
		bar.setOpen(true);
		refreshBarState(bar);
		changed(bar);
	}

	/** Floats the bar in a window of its own, at its last floating bounds or where it stands. */
	void undockBar(DockableBar bar) {
		DockBarContext c = contexts.get(bar.getKey());
		Rectangle r = c.floatBounds != null ? c.floatBounds : floatBounds;
		if (r == null) {
			Point p = bar.isShowing() ? bar.getLocationOnScreen() : new Point(bounds.x, bounds.y);
			r = new Rectangle(p, bar.getPreferredSize());
		}
		Container old = bar.getParent();
		if (old != null) {
			old.remove(bar);
			old.revalidate();
			old.repaint();
		}
		DockBarTarget w = floatingWindows.get(bar);
		if (w == null) {
			w = createFloatingWindow(getWindow());
			floatingWindows.put(bar, w);
		}
		w.getContentPane().add(bar, BorderLayout.CENTER);
		c.floating = true;
		c.open = true;
		bar.setOpen(true);
		bar.setVertical(false);
		w.setLocation(r.x, r.y);
		w.pack();
		w.setVisible(true);
		c.floatBounds = w.getBounds();
		changed(bar);
	}

	/** Takes the bar off the screen; it keeps its side, place or floating bounds. */
	void hideBar(DockableBar bar) {
		DockBarContext c = contexts.get(bar.getKey());
		closeWindow(bar);
		Container old = bar.getParent();
		if (old != null && !(old instanceof DockableBarContainer && c != null && c.floating)) {
			if (old instanceof DockableBarContainer && c != null) {
				c.index = ((DockableBarContainer) old).rowOf(bar);
				c.position = ((DockableBarContainer) old).positionOf(bar);
			}
			old.remove(bar);
			old.revalidate();
			old.repaint();
		}
		if (c != null) {
			c.open = false;
		}
		bar.setOpen(false);
		changed(bar);
	}

	/** Shows the bar where it stood, or hides it. */
	void refreshVisibility(DockableBar bar, boolean visible) {
		DockBarContext c = contexts.get(bar.getKey());
		if (c == null) {
			return;
		}
		c.open = visible;
		moveBar(bar);
	}

	/** Gives the bar's window, or its window's, the focus and paints it again. */
	void refreshActive(DockableBar bar) {
		DockBarTarget w = floatingWindows.get(bar);
		if (w != null) {
			w.toFront();
		}
		bar.repaint();
	}

	/** A docked bar lies across its side: its items in a column on the west and east sides. */
	void refreshBarState(DockableBar bar) {
		Container parent = bar.getParent();
		bar.setVertical(parent instanceof DockableBarContainer && ((DockableBarContainer) parent).isVertical());
		bar.revalidate();
		bar.repaint();
	}

	/** Sets a floating bar's window bounds; a docked bar keeps them for when it floats. */
	void updateBarBounds(DockableBar bar, Rectangle r) {
		DockBarContext c = contexts.get(bar.getKey());
		if (c == null) {
			return;
		}
		c.floatBounds = new Rectangle(r);
		DockBarTarget w = floatingWindows.get(bar);
		if (w != null) {
			w.setBounds(r);
			w.validate();
		}
		changed(bar);
	}

	/** Lays the sides and floating windows out again. */
	void relayout() {
		for (DockableBarContainer side : containers()) {
			side.revalidate();
			side.repaint();
		}
		for (DockBarTarget w : floatingWindows.values()) {
			w.pack();
		}
		content.validate();
	}

	/** After the window moved or changed size: the sides are laid out again. */
	void updateBars() {
		if (SwingUtilities.isEventDispatchThread()) {
			relayout();
		}
		else {
			SwingUtilities.invokeLater(new LayoutRefreshTask(this));
		}
	}

	boolean isTrackingEnabled() {
		return tracking;
	}

	/** A bar renamed: it is known by its new key. */
	void updateKey(String oldKey, String newKey) {
		DockableBar bar = bars.remove(oldKey);
		DockBarContext old = contexts.remove(oldKey);
		int[] place = initialPlaces.remove(oldKey);
		if (bar == null) {
			return;
		}
		bars.put(newKey, bar);
		DockBarContext c = new DockBarContext(newKey, old.side, old.index);
		c.position = old.position;
		c.floating = old.floating;
		c.open = old.open;
		c.floatBounds = old.floatBounds;
		contexts.put(newKey, c);
		initialPlaces.put(newKey, place);
	}

	/** Escape in a floating bar gives the focus back to the desktop's window. */
	void processKey(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ESCAPE
				&& isChildWindow(SwingUtilities.getWindowAncestor(e.getComponent()))) {
			Window w = getWindow();
			if (w != null) {
				w.toFront();
			}
		}
	}

	boolean isFloating() {
		for (DockBarContext c : contexts.values()) {
			if (c.floating && c.open) {
				return true;
			}
		}
		return false;
	}

	/** The floating bars show while the desktop's window is active and hide while it is not. */
	void restoreFocus(boolean active) {
		for (Map.Entry<DockableBar, DockBarTarget> e : floatingWindows.entrySet()) {
			e.getValue().setVisible(active && e.getKey().isOpen());
		}
		if (active && focusedWindow != null && focusedWindow.isShowing()) {
			focusedWindow.toFront();
		}
	}

	/** A window the desktop's window owns (a dialog of it, say). */
	boolean isOwnedWindow(Window w) {
		return w != null && getWindow() != null && w.getOwner() == getWindow();
	}

	/** A floating bar's window. */
	boolean isChildWindow(Window w) {
		return w != null && floatingWindows.containsValue(w);
	}

	Component getFocusOwner() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	/** The bars of a side show while the mouse is near it, with auto-hide on. */
	@Override
	public void eventDispatched(AWTEvent event) {
		if (!autoHide || !(event instanceof MouseEvent) || !content.isShowing()) {
			return;
		}
		MouseEvent e = (MouseEvent) event;
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), content);
		boolean inside = p.x >= 0 && p.y >= 0 && p.x < content.getWidth() && p.y < content.getHeight();
		showSide(northContainer, inside && p.y < AUTO_HIDE_EDGE + shownSize(northContainer));
		showSide(southContainer, inside && p.y > content.getHeight() - AUTO_HIDE_EDGE - shownSize(southContainer));
		showSide(westContainer, inside && p.x < AUTO_HIDE_EDGE + shownSize(westContainer));
		showSide(eastContainer, inside && p.x > content.getWidth() - AUTO_HIDE_EDGE - shownSize(eastContainer));
	}

	private int shownSize(DockableBarContainer side) {
		return !side.isVisible() ? 0 : side.isVertical() ? side.getWidth() : side.getHeight();
	}

	private void showSide(DockableBarContainer side, boolean show) {
		if (side.isVisible() != show) {
			side.setVisible(show);
			content.revalidate();
		}
	}

	private void closeWindow(DockableBar bar) {
		DockBarTarget w = floatingWindows.remove(bar);
		if (w != null) {
			DockBarContext c = contexts.get(bar.getKey());
			if (c != null) {
				c.floatBounds = w.getBounds();
				c.floating = false;
			}
			w.getContentPane().remove(bar);
			w.dispose();
		}
	}

	private void changed(DockableBar bar) {
		layoutChanged = true;
		for (BarListener l : getBarListeners()) {
			l.barStateChanged(bar);
		}
	}

	// ------------------------------------------------------------------ sides

	private DockableBarContainer containerAt(int side) {
		switch (side) {
		case SwingConstants.SOUTH:
			return southContainer;
		case SwingConstants.WEST:
			return westContainer;
		case SwingConstants.EAST:
			return eastContainer;
		default:
			return northContainer;
		}
	}

	private DockableBarContainer[] containers() {
		return new DockableBarContainer[] { northContainer, southContainer, westContainer, eastContainer };
	}

	/** The side containers by index: north, south, west, east. */
	@Override
	public DockableBarContainer getBarByIndex(int index) {
		return index >= FIRST_INDEX && index < 4 ? containers()[index] : null;
	}

	@Override
	public DockableBarContainer getDefaultBar() {
		return containerAt(dockSide);
	}

	@Override
	public int getDockSide() {
		return dockSide;
	}

	/** The side new bars dock to. */
	@Override
	public void setDockSide(int newValue) {
		dockSide = newValue;
	}

	@Override
	public DockTarget getMainContainer() {
		return mainContainer;
	}

	@Override
	public void hideBars() {
		setBarsVisible(false);
	}

	@Override
	public void showBars() {
		setBarsVisible(true);
	}

	/** Shows or hides the four sides with their bars, and the floating bars. */
	@Override
	public void setBarsVisible(boolean show) {
		barsVisible = show;
		for (DockableBarContainer side : containers()) {
			side.setVisible(show && !autoHide);
		}
		restoreFocus(show);
		content.revalidate();
	}

	@Override
	public boolean isDockVisible() {
		return barsVisible;
	}

	@Override
	public void refresh() {
		for (DockableBar bar : bars.values()) {
			refreshBarState(bar);
		}
		relayout();
	}

	@Override
	public void revalidateLayout() {
		content.revalidate();
	}

	@Override
	public void repaintBars() {
		for (DockableBar bar : bars.values()) {
			bar.repaint();
		}
	}

	/** Docks every bar where it was first docked, shown. */
	@Override
	public void resetLayout() {
		for (DockableBar bar : bars.values()) {
			int[] place = initialPlaces.get(bar.getKey());
			DockBarContext c = contexts.get(bar.getKey());
			c.side = place[0];
			c.index = place[1];
			c.position = 0;
			c.floating = false;
			c.open = true;
			moveBar(bar);
		}
		layoutChanged = false;
	}

	/** The layout counts as unchanged and forgets the floating bounds of bars that do not float. */
	@Override
	public void resetLayoutState() {
		for (DockBarContext c : contexts.values()) {
			if (!c.floating) {
				c.floatBounds = null;
			}
		}
		layoutChanged = false;
	}

	// ------------------------------------------------------------------ switches

	@Override
	public boolean isAutoHide() {
		return autoHide;
	}

	/** With auto-hide on, the sides hide until the mouse comes near them. */
	@Override
	public void setAutoHide(boolean autoHide) {
		if (this.autoHide == autoHide) {
			return;
		}
		this.autoHide = autoHide;
		if (autoHide) {
			AccessController.doPrivileged(new ToolkitListenerAdd(this));
		}
		else {
			AccessController.doPrivileged(new ToolkitListenerRemove(this));
		}
		setBarsVisible(barsVisible);
	}

	@Override
	public boolean isFloatable() {
		return floatable;
	}

	@Override
	public void setFloatable(boolean floatable) {
		this.floatable = floatable;
	}

	@Override
	public boolean isRearrangeable() {
		return rearrangeable;
	}

	@Override
	public void setRearrangeable(boolean rearrangeable) {
		this.rearrangeable = rearrangeable;
	}

	@Override
	public void setSnapEnabled(boolean enable) {
		snapEnabled = enable;
	}

	@Override
	public boolean isSnapEnabled() {
		return snapEnabled;
	}

	@Override
	public void setMenuEnabled(boolean enable) {
		menuEnabled = enable;
	}

	@Override
	public boolean isMenuEnabled() {
		return menuEnabled;
	}

	/** With saving off, named layouts are not saved. */
	@Override
	public void setSaveEnabled(boolean enabled) {
		saveEnabled = enabled;
	}

	/** Saves the layout under the name, where saving is on; past the most layouts kept, the oldest listed goes. */
	@Override
	public void saveLayout(String name) {
		if (saveEnabled) {
			super.saveLayout(name);
			setMaxLayouts(maxLayouts);
		}
	}

	@Override
	public boolean isLayoutChanged() {
		return layoutChanged;
	}

	@Override
	public void setLayoutChanged(boolean changed) {
		layoutChanged = changed;
	}

	@Override
	public Rectangle getFloatBounds() {
		return floatBounds == null ? null : new Rectangle(floatBounds);
	}

	/** Where bars float that never floated. */
	@Override
	public void setFloatBounds(Rectangle floatBounds) {
		this.floatBounds = floatBounds == null ? null : new Rectangle(floatBounds);
	}

	// ------------------------------------------------------------------ root pane, menus, listeners

	@Override
	public RootPaneContainer getRootPaneContainer() {
		return rootPaneContainer;
	}

	@Override
	public void setRootPaneContainer(RootPaneContainer rpc) {
		rootPaneContainer = rpc;
	}

	@Override
	public PopupMenuContributor getContextMenuHandler() {
		return contextMenuHandler;
	}

	@Override
	public void setContextMenuHandler(PopupMenuContributor contextMenuHandler) {
		this.contextMenuHandler = contextMenuHandler;
	}

	/**
	 * The bars menu: a check item per bar (shown or not), then the lock, floating and auto-hide
	 * switches; the context handler adds its items.
	 */
	@Override
	public JPopupMenu getContextMenu() {
		JPopupMenu menu = new JPopupMenu();
		for (DockableBar bar : bars.values()) {
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(new BarCloseAction(this, bar.getKey()));
			item.setText(bar.getKey());
			item.setSelected(bar.isOpen());
			menu.add(item);
		}
		menu.addSeparator();
		addSwitch(menu, new BarLockAction(this), "Lock the bars", !rearrangeable);
		addSwitch(menu, new BarAutoHideAction(this), "Floatable bars", floatable);
		addSwitch(menu, new BarToggleAction(this), "Hide the bars automatically", autoHide);
		if (contextMenuHandler != null) {
			contextMenuHandler.populate(menu, this, content);
		}
		return menu;
	}

	private static void addSwitch(JPopupMenu menu, javax.swing.Action action, String text, boolean on) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
		item.setText(text);
		item.setSelected(on);
		menu.add(item);
	}

	private final java.awt.event.MouseAdapter contextMenuTrigger = new java.awt.event.MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			dispatchMouseEvent(e, e.getComponent());
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			dispatchMouseEvent(e, e.getComponent());
		}
	};

	/** A popup trigger over a bar shows the bars menu there, where menus are enabled. */
	@Override
	public void dispatchMouseEvent(MouseEvent mouseEvent, Component source) {
		if (menuEnabled && mouseEvent.isPopupTrigger() && source != null && source.isShowing()) {
			if (source instanceof JComponent && Boolean.TRUE.equals(((JComponent) source).getClientProperty(SUPPRESS_CONTEXT_MENU_KEY))) {
				return;
			}
			getContextMenu().show(source, mouseEvent.getX(), mouseEvent.getY());
			mouseEvent.consume();
		}
	}

	@Override
	public DockBarTarget createFloatingWindow(Window parent) {
		return new DockBarTarget(parent);
	}

	@Override
	public void addBarListener(BarListener registrar) {
		barListeners.add(registrar);
	}

	@Override
	public void removeBarListener(BarListener registrar) {
		barListeners.remove(registrar);
	}

	@Override
	public BarListener[] getBarListeners() {
		return barListeners.toArray(new BarListener[0]);
	}

	@Override
	public DbUrlBuilder getLayoutModel() {
		return layoutModel;
	}

	@Override
	public void setLayoutModel(DbUrlBuilder layoutModel) {
		this.layoutModel = layoutModel;
	}

	// ------------------------------------------------------------------ named layouts

	@Override
	public void setLayoutName(String name) {
		layoutName = name;
		setProfileName(name);
	}

	@Override
	public void setLayoutKey(String key) {
		layoutKey = key;
	}

	@Override
	public List<String> getLayoutNames() {
		return listLayouts();
	}

	@Override
	public void deleteLayout(String name) {
		removeLayout(name);
	}

	/** Makes the named layout the current one, applied where it was saved. */
	@Override
	public void setCurrentLayout(String layoutName) {
		currentLayout = layoutName;
		if (hasLayout(layoutName)) {
			loadLayout(layoutName);
		}
	}

	/** Saves the current layout under a new name, in place of the old. */
	@Override
	public void renameLayout(String newName) {
		String old = currentLayout;
		super.saveLayout(newName);
		if (old != null && !old.equals(newName)) {
			removeLayout(old);
		}
		currentLayout = newName;
	}

	@Override
	public int getLayoutCount() {
		return listLayouts().size();
	}

	/** At most this many named layouts are kept: the first listed go. */
	@Override
	public void setMaxLayouts(int maxLayouts) {
		this.maxLayouts = maxLayouts;
		List<String> names = listLayouts();
		for (int i = 0; names.size() - i > maxLayouts; i++) {
			removeLayout(names.get(i));
		}
	}

	// ------------------------------------------------------------------ layout persistence

	/** Reads a layout from the stream on the event thread; whether it was taken. */
	public boolean readLayout(InputStream stream) {
		StreamReadTask task = new StreamReadTask(this, stream);
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		}
		else {
			try {
				SwingUtilities.invokeAndWait(task);
			}
			catch (Exception e) {
				return false;
			}
		}
		return streamContent;
	}

	boolean doReadLayout(InputStream stream) {
		return readStream(stream);
	}

	/**
	 * Writes, for each bar, its key, side, row, position, shown and floating flags and floating bounds,
	 * after the format version and the window bounds.
	 */
	@Override
	public void writeStream(OutputStream output) throws IOException {
		DataOutputStream out = new DataOutputStream(output);
		out.writeShort(getVersion());
		out.writeInt(bounds.x);
		out.writeInt(bounds.y);
		out.writeInt(bounds.width);
		out.writeInt(bounds.height);
		out.writeInt(bars.size());
		for (DockableBar bar : bars.values()) {
			DockBarContext c = contexts.get(bar.getKey());
			if (!c.floating && c.open && bar.getParent() instanceof DockableBarContainer) {
				c.index = ((DockableBarContainer) bar.getParent()).rowOf(bar);
				c.position = ((DockableBarContainer) bar.getParent()).positionOf(bar);
			}
			out.writeUTF(bar.getKey());
			out.writeInt(c.side);
			out.writeInt(c.index);
			out.writeInt(c.position);
			out.writeBoolean(c.open);
			out.writeBoolean(c.floating);
			Rectangle f = c.floatBounds;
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
	 * Reads a layout written by {@link #writeStream}: each bar this desktop holds goes where it
	 * says (bars it lacks are made by the layout model, if any); another version is refused.
	 */
	@Override
	public boolean readStream(InputStream input) {
		try {
			DataInputStream in = new DataInputStream(input);
			if (in.readShort() != getVersion()) {
				return false;
			}
			Rectangle window = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
			int n = in.readInt();
			List<DockableBar> placed = new ArrayList<>();
			tracking = false;
			for (int i = 0; i < n; i++) {
				String key = in.readUTF();
				int side = in.readInt();
				int index = in.readInt();
				int position = in.readInt();
				boolean open = in.readBoolean();
				boolean floating = in.readBoolean();
				Rectangle f = in.readBoolean() ? new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt()) : null;
				DockableBar bar = bars.get(key);
				if (bar == null && layoutModel != null) {
					bar = layoutModel.createBar(key);
					if (bar != null) {
						addDockableItem(bar);
					}
				}
				if (bar == null) {
					continue;
				}
				DockBarContext c = contexts.get(key);
				c.side = side;
				c.index = index;
				c.position = position;
				c.open = open;
				c.floating = floating;
				c.floatBounds = f;
				placed.add(bar);
			}
			bounds.setBounds(window);
			// docked bars in the order of their places, so each lands where it was
			placed.sort((a, b) -> contexts.get(a.getKey()).index - contexts.get(b.getKey()).index);
			for (DockableBar bar : placed) {
				moveBar(bar);
			}
			loaded = true;
			layoutChanged = false;
			return true;
		}
		catch (IOException e) {
			return false;
		}
		finally {
			tracking = true;
		}
	}

	@Override
	public boolean checkDocument(Document document) {
		Element root = document.getDocumentElement();
		return root != null && ROOT_ELEMENT.equals(root.getNodeName());
	}

	@Override
	public void buildDocument(Document document) {
		Element root = document.createElement(ROOT_ELEMENT);
		document.appendChild(root);
		root.setAttribute("version", "" + getVersion());
		for (DockableBar bar : bars.values()) {
			DockBarContext c = contexts.get(bar.getKey());
			Element e = document.createElement("DockableBar");
			root.appendChild(e);
			e.setAttribute("key", bar.getKey());
			e.setAttribute("side", "" + c.side);
			e.setAttribute("index", "" + c.index);
			e.setAttribute("position", "" + c.position);
			e.setAttribute("open", "" + c.open);
			e.setAttribute("floating", "" + c.floating);
			if (c.floatBounds != null) {
				Rectangle f = c.floatBounds;
				e.setAttribute("floatBounds", f.x + "," + f.y + "," + f.width + "," + f.height);
			}
		}
	}

	@Override
	public void writeDocument(Document document) {
		NodeList nl = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (!(n instanceof Element) || !"DockableBar".equals(n.getNodeName())) {
				continue;
			}
			Element e = (Element) n;
			DockableBar bar = bars.get(e.getAttribute("key"));
			if (bar == null) {
				continue;
			}
			DockBarContext c = contexts.get(bar.getKey());
			c.side = Integer.parseInt(e.getAttribute("side"));
			c.index = Integer.parseInt(e.getAttribute("index"));
			c.position = e.getAttribute("position").length() > 0 ? Integer.parseInt(e.getAttribute("position")) : 0;
			c.open = Boolean.parseBoolean(e.getAttribute("open"));
			c.floating = Boolean.parseBoolean(e.getAttribute("floating"));
			if (e.getAttribute("floatBounds").length() > 0) {
				String[] p = e.getAttribute("floatBounds").split(",");
				c.floatBounds = new Rectangle(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
			}
			moveBar(bar);
		}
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

	/** Docks every bar where it was first docked. */
	@Override
	public void reset() {
		ensureContainers();
		busy = false;
		resetLayout();
	}
	// ------------------------------------------------------------------ the XML layout of LayoutPersistence
	// Its contexts (DockableBarContext: mode 0 docked, 1 floating, 2 hidden) are filled from the
	// bars' places before a save (prepareLayout); after a load the places are taken from the
	// containers and floating windows the layout built (refreshLayout).

	/** The floating bar windows, as a layout writes and reads them. */
	ComponentList<DockBarTarget> floatingBars;
	/** The keys of the bars a loaded layout did not place (they are put back where they stood). */
	List<String> barKeys = new ArrayList<>();
	/** The window's state (Frame.NORMAL, MAXIMIZED_BOTH, ...) a loaded layout asks for, -1 for none. */
	int frameState = -1;
	/** The window bounds a loaded layout asks for, or null. */
	Rectangle undockedBounds;
	private final Map<String, DockableBarContext> contextMap = new LinkedHashMap<>();
	private boolean busy;

	/** Whether a layout is being applied (from clearLayout to setLayoutReady). */
	public boolean isBusy() {
		return busy;
	}

	/** The layout about to be saved counts as the unchanged one. */
	public void lockLayout() {
		layoutChanged = false;
	}

	/** Fills each bar's saved context and the floating window list from where the bars stand. */
	public void prepareLayout() {
		floatingBars = new ComponentList<>();
		for (DockBarTarget w : floatingWindows.values()) {
			if (!floatingBars.contains(w)) {
				floatingBars.add(w);
			}
		}
		for (DockableBar bar : bars.values()) {
			DockBarContext c = contexts.get(bar.getKey());
			DockableBarContext saved = contextMap.get(bar.getKey());
			if (saved == null) {
				saved = new DockableBarContext();
				int[] place = initialPlaces.get(bar.getKey());
				saved.setInitSide(place[0]);
				saved.setInitIndex(place[1]);
				contextMap.put(bar.getKey(), saved);
			}
			saved.setCurrentMode(!c.open ? 2 : c.floating ? 1 : 0);
			saved.setCurrentDockSide(c.side);
			saved.setDockId(c.index);
			saved.setUndockedBounds(c.getFloatBounds());
			saved.setDockedWidth(bar.getWidth());
			saved.setDockedHeight(bar.getHeight());
			bar.setContext(saved);
		}
	}

	/** The window's bounds while not maximized, or null before it had any. */
	public Rectangle getUndockedBounds() {
		return bounds.isEmpty() ? null : new Rectangle(bounds);
	}

	/** Whether there is a window whose bounds a layout may set. */
	public boolean hasUndockedBounds() {
		return getWindow() != null;
	}

	/** The container of the side (SwingConstants.NORTH, EAST, SOUTH, WEST). */
	public DockableBarContainer getDockContainer(int side) {
		return containerAt(side);
	}

	/** The saved contexts of the bars, by key. */
	public Map<String, DockableBarContext> getContextMap() {
		return contextMap;
	}

	public DockableBarContext getContext(String key) {
		return contextMap.get(key);
	}

	/** The container the four sides and the main container are in. */
	public Container getContentPane() {
		return content;
	}

	/** A new, empty side container (north until its side is set). */
	public DockableBarContainer createContainer() {
		return new DockableBarContainer(this, SwingConstants.NORTH);
	}

	/** A floating bar window owned by the window. */
	public DockBarTarget createTarget(Window owner) {
		return createFloatingWindow(owner);
	}

	/** Takes every bar off its side and out of its window and the side containers out, before a layout is applied. */
	public void clearLayout() {
		busy = true;
		for (DockableBar bar : bars.values()) {
			closeWindow(bar);
		}
		for (DockableBarContainer side : containers()) {
			if (side != null) {
				for (Component c : side.getComponents()) {
					side.remove(c);
				}
				content.remove(side);
			}
		}
		northContainer = southContainer = westContainer = eastContainer = null;
		floatingBars = null;
		barKeys = new ArrayList<>();
	}

	/** Puts a bar the loaded layout did not place where its saved context says. */
	public void restoreDockableBar(DockableBar bar) {
		DockBarContext c = contexts.get(bar.getKey());
		DockableBarContext saved = bar.getDockState();
		if (c == null) {
			return;
		}
		if (saved != null) {
			c.side = saved.getCurrentDockSide() == 0 ? c.side : saved.getCurrentDockSide();
			c.floating = saved.getCurrentMode() == 1;
			c.open = saved.getCurrentMode() != 2;
			if (saved.getUndockedBounds() != null) {
				c.floatBounds = new Rectangle(saved.getUndockedBounds());
			}
		}
		moveBar(bar);
	}

	/**
	 * Takes each bar's place from the side containers and floating windows of the loaded layout;
	 * a bar in neither is hidden. Then lays everything out again.
	 */
	public void refreshLayout() {
		ensureContainers();
		java.util.Set<DockableBar> placed = new java.util.HashSet<>();
		for (DockableBarContainer side : containers()) {
			for (int r = 0; r < side.getLists().size(); r++) {
				for (DockInfo item : side.getLists().get(r)) {
					if (!(item.getComponent() instanceof DockableBar)) {
						continue;
					}
					DockableBar bar = (DockableBar) item.getComponent();
					DockBarContext c = contexts.get(bar.getKey());
					if (c != null) {
						c.side = side.getSide();
						c.index = r;
						c.position = item.getPosition();
						c.floating = false;
						c.open = true;
					}
					bar.setOpen(true);
					refreshBarState(bar);
					placed.add(bar);
				}
			}
		}
		if (floatingBars != null) {
			for (DockBarTarget w : floatingBars) {
				for (Component comp : w.getContentPane().getComponents()) {
					if (comp instanceof DockableBar && bars.containsValue(comp)) {
						DockableBar bar = (DockableBar) comp;
						floatingWindows.put(bar, w);
						DockBarContext c = contexts.get(bar.getKey());
						c.floating = true;
						c.open = true;
						c.floatBounds = w.getBounds();
						bar.setOpen(true);
						placed.add(bar);
					}
				}
			}
		}
		for (DockableBar bar : bars.values()) {
			if (!placed.contains(bar) && bar.getParent() == null) {
				DockBarContext c = contexts.get(bar.getKey());
				if (c != null) {
					c.open = false;
				}
				bar.setOpen(false);
			}
		}
		relayout();
	}

	/** The layout is applied (or not): the window takes the bounds and state it asks for. */
	public void setLayoutReady(boolean ready) {
		busy = false;
		if (!ready) {
			return;
		}
		loaded = true;
		Window w = getWindow();
		if (w != null && undockedBounds != null && !undockedBounds.isEmpty()) {
			w.setBounds(undockedBounds);
		}
		if (w instanceof java.awt.Frame && frameState >= 0) {
			((java.awt.Frame) w).setExtendedState(frameState);
		}
	}

	/** Puts side containers back where a failed or partial layout left none, in their places of the content. */
	private void ensureContainers() {
		if (northContainer == null) {
			northContainer = new DockableBarContainer(this, SwingConstants.NORTH);
			content.add(northContainer, BorderLayout.NORTH);
		}
		if (southContainer == null) {
			southContainer = new DockableBarContainer(this, SwingConstants.SOUTH);
			content.add(southContainer, BorderLayout.SOUTH);
		}
		if (westContainer == null) {
			westContainer = new DockableBarContainer(this, SwingConstants.WEST);
			content.add(westContainer, BorderLayout.WEST);
		}
		if (eastContainer == null) {
			eastContainer = new DockableBarContainer(this, SwingConstants.EAST);
			content.add(eastContainer, BorderLayout.EAST);
		}
	}
}
