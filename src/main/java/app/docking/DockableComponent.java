package app.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import app.plaf.BaseComponentUI;
import app.events.DockableFrameEvent;
import app.events.DockableFrameListener;

/**
 * A view that a docking manager places: docked at a side of its panel, floating, auto-hidden,
 * hidden or maximized. It is known to its manager by its key; its state and side take the
 * values of the {@link DockingConfig} modes and side flags.
 */
public class DockableComponent extends JPanel implements DockableHost {

	private static final long serialVersionUID = 1L;

	public static final int STATE_HIDE = 0;
	public static final int STATE_FLOAT = 1;
	public static final int STATE_AUTOHIDE = 2;
	public static final int STATE_AUTOHIDE_SHOWING = 3;
	public static final int STATE_DOCK = 4;

	public static final int SIDE_NORTH = 1;
	public static final int SIDE_SOUTH = 2;
	public static final int SIDE_EAST = 4;
	public static final int SIDE_WEST = 8;
	public static final int SIDE_CENTER = 16;

	/** Process-wide switch toggled by ui.themed.ThemedPainterUI each time it paints inverted entries. */
	public static boolean flipped;

	private final String key;
	private String title;
	private String tabText;
	private Icon icon;
	private DockingManager dockingManager;
	private int dockIndex;
	private int order;
	private int state = STATE_DOCK;
	private int side = SIDE_SOUTH;
	private int dockedState;
	private Rectangle floatingBounds;
	private int dockWidth;
	private int dockHeight;
	private Rectangle screenBounds;
	private boolean boundsAdjusting;
	private boolean closable = true;
	private boolean floatable = true;
	private boolean maximizable = true;
	private boolean autohideCapable = true;
	private boolean autohideAllowed;
	private boolean movable;
	private boolean onDesktop;
	private boolean locked;
	private boolean pinned;
	private boolean expanded;
	private boolean resizable = true;
	private Component lastFocused;
	private Action action;
	private final EventListenerList frameListeners = new EventListenerList();

	public DockableComponent(String key) {
		this(key, null);
	}

	public DockableComponent(String key, Icon icon) {
		super(new BorderLayout());
		if (key == null || key.length() == 0) {
			throw new IllegalArgumentException("A dockable needs a key.");
		}
		this.key = key;
		this.title = key;
		this.tabText = key;
		this.icon = icon;
		setName(key);
	}

	public String getKey() {
		return key;
	}

	/** The key the manager files the view under. */
	public String getDockKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		String old = this.title;
		this.title = title;
		firePropertyChange("title", old, title);
	}

	/** The title, or the key when no title is set. */
	public String getTitleText() {
		return title == null || title.length() == 0 ? key : title;
	}

	public String getTabText() {
		return tabText;
	}

	public void setTabText(String tabText) {
		String old = this.tabText;
		this.tabText = tabText;
		firePropertyChange("tabTitle", old, tabText);
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		Icon old = this.icon;
		this.icon = icon;
		firePropertyChange("frameIcon", old, icon);
	}

	@Override
	public DockingManager getDockingManager() {
		return dockingManager;
	}

	@Override
	public void setDockingManager(DockingManager dockingManager) {
		this.dockingManager = dockingManager;
	}

	@Override
	public int getDockIndex() {
		return dockIndex;
	}

	@Override
	public void setDockIndex(int dockIndex) {
		this.dockIndex = dockIndex;
	}

	@Override
	public void refresh() {
		revalidate();
		repaint();
	}

	/** The rank of the view among the others of its manager; lower comes first. */
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/** One of the STATE values. */
	public int getState() {
		return state;
	}

	/**
	 * Sets the mode and tells the listeners of the change it makes.
	 */
	public void setState(int state) {
		int old = this.state;
		if (old == state) {
			return;
		}
		this.state = state;
		switch (state) {
		case STATE_HIDE:
			notifyState(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
			break;
		case STATE_FLOAT:
			notifyState(DockableFrameEvent.DOCKABLE_FRAME_FLOATING);
			break;
		case STATE_AUTOHIDE:
			notifyState(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
			break;
		case STATE_AUTOHIDE_SHOWING:
			notifyState(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING);
			break;
		default:
			notifyState(DockableFrameEvent.DOCKABLE_FRAME_DOCKED);
			break;
		}
		firePropertyChange("state", old, state);
	}

	/** The side it docks to, one of the SIDE values. */
	public int getSide() {
		return side;
	}

	public void setSide(int side) {
		if (side != this.side) {
			previousSide = this.side;
		}
		this.side = side;
	}

	public boolean isDocked() {
		return state == STATE_DOCK;
	}

	public boolean isFloating() {
		return state == STATE_FLOAT;
	}

	public boolean isHidden() {
		return state == STATE_HIDE;
	}

	/** Auto-hidden and not sliding out. */
	public boolean isMinimized() {
		return state == STATE_AUTOHIDE;
	}

	public boolean isAutohideShowing() {
		return state == STATE_AUTOHIDE_SHOWING;
	}

	/** What closing does: 0 hides the view, 1 removes it, 2 removes and releases it. */
	public int getDockedState() {
		return dockedState;
	}

	public void setDockedState(int dockedState) {
		this.dockedState = dockedState;
	}

	public boolean isActive() {
		return dockingManager instanceof DockingConstants
				&& ((DockingConstants) dockingManager).activeDockable == this;
	}

	public boolean isClosable() {
		return closable;
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public boolean isFloatable() {
		return floatable;
	}

	public void setFloatable(boolean floatable) {
		this.floatable = floatable;
	}

	public boolean isMaximizable() {
		return maximizable;
	}

	public void setMaximizable(boolean maximizable) {
		this.maximizable = maximizable;
	}

	public boolean isAutohideCapable() {
		return autohideCapable;
	}

	public void setAutohideCapable(boolean autohideCapable) {
		this.autohideCapable = autohideCapable;
	}

	/** Whether the view, once auto-hidden, may be hidden from its title (it then can't be docked from there). */
	public boolean isAutohideAllowed() {
		return autohideAllowed;
	}

	public void setAutohideAllowed(boolean autohideAllowed) {
		this.autohideAllowed = autohideAllowed;
	}

	public boolean isMovable() {
		return movable;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	/** Whether the view lives on a desktop pane instead of a docking panel. */
	public boolean isOnDesktop() {
		return onDesktop;
	}

	public void setOnDesktop(boolean onDesktop) {
		this.onDesktop = onDesktop;
	}

	/** A locked view keeps its place: it can't be auto-hidden. */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isPinned() {
		return pinned;
	}

	/** Pins or unpins the view; a listener may veto the change ("pinned"). */
	public void setPinned(boolean pinned) throws PropertyVetoException {
		boolean old = this.pinned;
		if (old == pinned) {
			return;
		}
		fireVetoableChange("pinned", old, pinned);
		this.pinned = pinned;
		firePropertyChange("pinned", old, pinned);
	}

	/** Auto-hidden: at its side's tab strip, sliding out or not. */
	public boolean isAutoHidden() {
		return state == STATE_AUTOHIDE || state == STATE_AUTOHIDE_SHOWING;
	}

	/** Whether the auto-hidden view is slid out (expanded) rather than back at its tab strip. */
	public boolean isExpanded() {
		return expanded;
	}

	/** Slides the view out or back in; a listener may veto the change ("expanded"). */
	public void setExpanded(boolean expanded) throws PropertyVetoException {
		boolean old = this.expanded;
		if (old == expanded) {
			return;
		}
		fireVetoableChange("expanded", old, expanded);
		this.expanded = expanded;
		firePropertyChange("expanded", old, expanded);
	}

	public void setCollapsed(boolean collapsed) throws PropertyVetoException {
		setExpanded(!collapsed);
	}

	/** Whether dragging the divider beside the docked view resizes it. */
	public boolean isResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/** The view's content: the component in its centre (its first one, laid out otherwise), null while it has none. */
	public Component getContent() {
		if (getLayout() instanceof BorderLayout) {
			return ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
		}
		return getComponentCount() > 0 ? getComponent(0) : null;
	}

	public Rectangle getFloatingBounds() {
		return floatingBounds;
	}

	public void setFloatingBounds(Rectangle floatingBounds) {
		this.floatingBounds = floatingBounds == null ? null : new Rectangle(floatingBounds);
	}

	/** The width the view takes docked at the west or east side: as set, else its preferred width. */
	public int getDockWidth() {
		return dockWidth > 0 ? dockWidth : getPreferredSize().width;
	}

	public void setDockWidth(int dockWidth) {
		this.dockWidth = dockWidth;
	}

	/** The height the view takes docked at the north or south side: as set, else its preferred height. */
	public int getDockHeight() {
		return dockHeight > 0 ? dockHeight : getPreferredSize().height;
	}

	public void setDockHeight(int dockHeight) {
		this.dockHeight = dockHeight;
	}

	public boolean isBoundsAdjusting() {
		return boundsAdjusting;
	}

	public void setBoundsAdjusting(boolean boundsAdjusting) {
		this.boundsAdjusting = boundsAdjusting;
	}

	/** Where the view was last seen on screen. */
	public Rectangle getScreenBounds() {
		return screenBounds;
	}

	public void setScreenBounds(Rectangle bounds) {
		this.screenBounds = bounds == null ? null : new Rectangle(bounds);
	}

	/**
	 * A text of the docking bundle, through the manager when there is one.
	 */
	public String getText(String key) {
		if (dockingManager != null) {
			return dockingManager.getString(key);
		}
		try {
			return ResourceHolder.getBundle(getLocale()).getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	/** The action a click on the view's tab runs: it activates the view. */
	public Action getAction() {
		if (action == null) {
			action = new AbstractAction(getTitleText(), icon) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					if (dockingManager != null) {
						dockingManager.activateDockable(key);
					}
				}
			};
		}
		return action;
	}

	public Component getLastFocusedComponent() {
		return lastFocused;
	}

	/** Remembers the component inside the view that got the focus, and activates the view. */
	public void onFocusGained(Component component) {
		lastFocused = component;
		if (dockingManager != null && !isActive()) {
			dockingManager.activateDockable(key);
		}
	}

	/** Gives the focus back to the last focused component inside the view, or to the view. */
	public boolean requestFocusInInternalWindow() {
		Component c = lastFocused;
		if (c != null && c.isShowing() && isAncestorOf(c)) {
			return c.requestFocusInWindow();
		}
		return requestFocusInWindow();
	}

	public void addDockableFrameListener(DockableFrameListener l) {
		frameListeners.add(DockableFrameListener.class, l);
	}

	public void removeDockableFrameListener(DockableFrameListener l) {
		frameListeners.remove(DockableFrameListener.class, l);
	}

	/**
	 * Tells the view's listeners, last added first, of the change with the given
	 * {@link DockableFrameEvent} id.
	 */
	public void notifyState(int id) {
		Object[] l = frameListeners.getListenerList();
		if (l.length == 0) {
			return;
		}
		DockableFrameEvent event = new DockableFrameEvent(this, id);
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == DockableFrameListener.class) {
				event.dispatchTo((DockableFrameListener) l[i + 1]);
			}
		}
	}

	/** Drops the view's content and listeners once it is closed for good. */
	public void release() {
		for (DockableFrameListener l : frameListeners.getListeners(DockableFrameListener.class)) {
			frameListeners.remove(DockableFrameListener.class, l);
		}
		removeAll();
		lastFocused = null;
		action = null;
		dockingManager = null;
	}

	// The title pane of the view (app.menubar.Flags): the actions of its buttons, its label and
	// component, and which of its parts it shows. Each setter fires the property the pane's
	// listener (app.menubar.TitleBarListener) follows.

	/** Bits of the title pane's buttons: 1 close, 2 hide the slid-out view, 4 auto-hide, 8 float, 16 maximize. */
	private int availableButtons = 31;
	private boolean showTitleBar = true;
	private boolean showGripper;
	private boolean showContentPane = true;
	private JComponent titleLabelComponent;
	private JComponent titleBarComponent;
	private List<Action> titleBarActions = new ArrayList<Action>();
	private Action closeAction;
	private Action hideAutohideAction;
	private Action autohideAction;
	private Action floatingAction;
	private Action maximizeAction;

	public int getAvailableButtons() {
		return availableButtons;
	}

	public void setAvailableButtons(int availableButtons) {
		int old = this.availableButtons;
		this.availableButtons = availableButtons;
		firePropertyChange("availableButtons", old, availableButtons);
	}

	public boolean isShowTitleBar() {
		return showTitleBar;
	}

	public void setShowTitleBar(boolean showTitleBar) {
		boolean old = this.showTitleBar;
		this.showTitleBar = showTitleBar;
		firePropertyChange("showTitleBar", old, showTitleBar);
	}

	public boolean isShowGripper() {
		return showGripper;
	}

	public void setShowGripper(boolean showGripper) {
		boolean old = this.showGripper;
		this.showGripper = showGripper;
		firePropertyChange("showGripper", old, showGripper);
	}

	public boolean isShowContentPane() {
		return showContentPane;
	}

	public void setShowContentPane(boolean showContentPane) {
		boolean old = this.showContentPane;
		this.showContentPane = showContentPane;
		firePropertyChange("showContentPane", old, showContentPane);
	}

	/** The view's own title label for its title pane, or null: the pane then makes one. */
	public JComponent getTitleLabel() {
		return titleLabelComponent;
	}

	public void setTitleLabel(JComponent label) {
		JComponent old = titleLabelComponent;
		titleLabelComponent = label;
		firePropertyChange("titleLabelComponent", old, label);
	}

	/** A component the title pane shows beside its buttons, or null. */
	public JComponent getTitleBarComponent() {
		return titleBarComponent;
	}

	public void setTitleBarComponent(JComponent component) {
		JComponent old = titleBarComponent;
		titleBarComponent = component;
		firePropertyChange("titleBarComponent", old, component);
	}

	/** The container holding the view's content (the component in its centre), or null. */
	public java.awt.Container getContentContainer() {
		Component center = getLayout() instanceof BorderLayout
				? ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER) : null;
		return center instanceof java.awt.Container ? (java.awt.Container) center : null;
	}

	/** The icon the title pane shows beside the title. */
	public Icon getFrameIcon() {
		return getIcon();
	}

	/** The view's own actions, each a button of the title pane after the standard ones. */
	public List<Action> getTitleBarActions() {
		return titleBarActions;
	}

	public void setTitleBarActions(List<Action> actions) {
		List<Action> old = titleBarActions;
		titleBarActions = actions == null ? new ArrayList<Action>() : new ArrayList<Action>(actions);
		firePropertyChange("additionalButtonActions", old, titleBarActions);
	}

	/** The icon of one of the view's own title-bar actions: its small icon. */
	public Icon getActionIcon(Action action) {
		return action == null ? null : (Icon) action.getValue(Action.SMALL_ICON);
	}

	/** Auto-hidden: at its side's tab strip, slid out or not. */
	public boolean isAutohide() {
		return getState() == STATE_AUTOHIDE || getState() == STATE_AUTOHIDE_SHOWING;
	}

	/** Whether its manager shows this view maximized. */
	public boolean isMaximized() {
		return getDockingManager() != null && getDockingManager().getMaximizedDockable() == this;
	}

	/** Hides the view (the title pane's close button). */
	public Action getCloseAction() {
		if (closeAction == null) {
			closeAction = new TitleAction("DockableFrameTitlePane.closeText") {
				private static final long serialVersionUID = 1L;

				public boolean isEnabled() {
					return isClosable();
				}

				void perform(DockingManager manager) {
					manager.hideDockable(getKey());
				}
			};
		}
		return closeAction;
	}

	/** Slides the auto-hidden view back to its side. */
	public Action getHideAutohideAction() {
		if (hideAutohideAction == null) {
			hideAutohideAction = new TitleAction("DockableFrameTitlePane.hideAutohideText") {
				private static final long serialVersionUID = 1L;

				public boolean isEnabled() {
					return isAutohideShowing();
				}

				void perform(DockingManager manager) {
					manager.hideAutohide(getSide(), false);
				}
			};
		}
		return hideAutohideAction;
	}

	/** Auto-hides the docked view, or docks the auto-hidden one. */
	public Action getAutohideAction() {
		if (autohideAction == null) {
			autohideAction = new TitleAction("DockableFrameTitlePane.autohideText") {
				private static final long serialVersionUID = 1L;

				public boolean isEnabled() {
					return isAutohideCapable() && !isFloating();
				}

				void perform(DockingManager manager) {
					manager.toggleAutohide(getKey());
				}
			};
		}
		return autohideAction;
	}

	/** Floats the docked view, or docks the floating one. */
	public Action getFloatingAction() {
		if (floatingAction == null) {
			floatingAction = new TitleAction("DockableFrameTitlePane.floatingText") {
				private static final long serialVersionUID = 1L;

				public boolean isEnabled() {
					return isFloatable();
				}

				void perform(DockingManager manager) {
					manager.setFloatingState(getKey(), !isFloating());
				}
			};
		}
		return floatingAction;
	}

	/** Maximizes the view, or restores the maximized one. */
	public Action getMaximizeAction() {
		if (maximizeAction == null) {
			maximizeAction = new TitleAction("DockableFrameTitlePane.maximizeText") {
				private static final long serialVersionUID = 1L;

				public boolean isEnabled() {
					return isMaximizable();
				}

				void perform(DockingManager manager) {
					manager.toggleMaximize(getKey());
				}
			};
		}
		return maximizeAction;
	}

	// ---- members of the tab, border-listener and layout helpers (DockTabs, BorderListener, DockingUtil, DockingLayout)

	private int previousSide = SIDE_SOUTH;
	private DockingLayout panelState;
	private DockingLayout panelStateMax;
	private DockingLayout panelStateMin;
	private DockingLayout singleLayout;
	private DockingLayout orderLayout;
	private DockingLayout positionLayout;
	private DockingLayout sizeLayout;
	private DockingLayout tabsLayout;
	private DockingLayout tabsAltLayout;
	private DockingLayout stateLayout;
	private boolean dockable = true;
	private int layoutIndex = -1;
	private boolean contextMenuAllowed = true;
	private boolean headerDragEnabled = true;
	private boolean dropTarget = true;
	private boolean floatingDropAllowed = true;
	private JComponent captionIcon;
	private Action customDoubleClickAction;
	private Action hideAction;
	private final DockingConfig dockingConfig = new DockingConfig();

	/** The side it was docked at before its present one. */
	public int getPreviousSide() {
		return previousSide;
	}

	/** Where it is docked, as the layout helpers read it. */
	public DockContext getContext() {
		return new DockContext(this);
	}

	/** The tooltip its tab shows when none is set: its title. */
	public String getDefaultTooltip() {
		return getTitleText();
	}

	DockingLayout getPanelState() {
		return panelState;
	}

	void setPanelState(DockingLayout state) {
		panelState = state;
	}

	DockingLayout getPanelStateMax() {
		return panelStateMax;
	}

	void setPanelStateMax(DockingLayout state) {
		panelStateMax = state;
	}

	DockingLayout getPanelStateMin() {
		return panelStateMin;
	}

	void setPanelStateMin(DockingLayout state) {
		panelStateMin = state;
	}

	DockingLayout getSingleLayout() {
		return singleLayout;
	}

	void setSingleLayout(DockingLayout layout) {
		singleLayout = layout;
	}

	DockingLayout getOrderLayout() {
		return orderLayout;
	}

	void setOrderLayout(DockingLayout layout) {
		orderLayout = layout;
	}

	DockingLayout getPositionLayout() {
		return positionLayout;
	}

	void setPositionLayout(DockingLayout layout) {
		positionLayout = layout;
	}

	DockingLayout getSizeLayout() {
		return sizeLayout;
	}

	void setSizeLayout(DockingLayout layout) {
		sizeLayout = layout;
	}

	DockingLayout getTabsLayout() {
		return tabsLayout;
	}

	void setTabsLayout(DockingLayout layout) {
		tabsLayout = layout;
	}

	DockingLayout getTabsAltLayout() {
		return tabsAltLayout;
	}

	void setTabsAltLayout(DockingLayout layout) {
		tabsAltLayout = layout;
	}

	DockingLayout getStateLayout() {
		return stateLayout;
	}

	void setStateLayout(DockingLayout layout) {
		stateLayout = layout;
	}

	/** Whether it may be docked at all. */
	public boolean isDockable() {
		return dockable;
	}

	public void setDockable(boolean dockable) {
		this.dockable = dockable;
	}

	/** Whether it may be docked now: dockable and not locked. */
	public boolean isDockAllowed() {
		return dockable && !isLocked();
	}

	/** The only place (side) its tab group may take, -1 for any. */
	public int getLayoutIndex() {
		return layoutIndex;
	}

	public void setLayoutIndex(int layoutIndex) {
		this.layoutIndex = layoutIndex;
	}

	/** The window it is shown in, or null while it is not in one. */
	public Window getFrame() {
		return SwingUtilities.getWindowAncestor(this);
	}

	/** Its look-and-feel delegate when that paints a title bar of its own, else null. */
	public BaseComponentUI getComponentUI() {
		ComponentUI delegate = ui;
		return delegate instanceof BaseComponentUI ? (BaseComponentUI) delegate : null;
	}

	/** The tabs it is a tab of, or null. */
	public DockTabs getDockTabs() {
		return getParent() instanceof DockTabs ? (DockTabs) getParent() : null;
	}

	public boolean isContextMenuAllowed() {
		return contextMenuAllowed;
	}

	public void setContextMenuAllowed(boolean b) {
		contextMenuAllowed = b;
	}

	/** Whether a drag of its title bar may drop it onto another view's title. */
	public boolean isHeaderDragEnabled() {
		return headerDragEnabled;
	}

	public void setHeaderDragEnabled(boolean b) {
		headerDragEnabled = b;
	}

	/** Whether other views may be dropped onto it. */
	public boolean isDropTarget() {
		return dropTarget;
	}

	public void setDropTarget(boolean b) {
		dropTarget = b;
	}

	/** Whether it may be dropped into a floating window. */
	public boolean allowsFloatingDrop() {
		return floatingDropAllowed;
	}

	public void setFloatingDropAllowed(boolean b) {
		floatingDropAllowed = b;
	}

	private boolean rearrangable = true;
	private boolean tabDockAllowed = true;
	private boolean sideDockAllowed = true;

	/** Whether dragging it rearranges it (else a floating one only moves its window). */
	public boolean isRearrangable() {
		return rearrangable;
	}

	public void setRearrangable(boolean b) {
		rearrangable = b;
	}

	/** Whether it may be docked as a tab of another view. */
	public boolean isTabDockAllowed() {
		return tabDockAllowed;
	}

	public void setTabDockAllowed(boolean b) {
		tabDockAllowed = b;
	}

	/** Whether other views may be docked beside it. */
	public boolean isSideDockAllowed() {
		return sideDockAllowed;
	}

	public void setSideDockAllowed(boolean b) {
		sideDockAllowed = b;
	}

	/** The part of a caption bar a drag starts from. */
	public interface CaptionBar {
		Component getDragArea();
	}

	/** Its caption bar: the title bar of its look-and-feel delegate (no drag area without one). */
	public CaptionBar getCaptionBar() {
		return () -> getComponentUI() == null ? null : getComponentUI().getTitleBar();
	}

	/** The icon component of its title bar, or null. */
	public JComponent getCaptionIcon() {
		return captionIcon;
	}

	public void setCaptionIcon(JComponent captionIcon) {
		this.captionIcon = captionIcon;
	}

	/** Whether it stands alone in its window (it floats), so it resizes with the window's border. */
	public boolean isStandalone() {
		return isFloating();
	}

	/** Whether the press or drag moves it: the left button on its caption bar's drag area. */
	public boolean isDragEvent(MouseEvent e) {
		Component area = getCaptionBar().getDragArea();
		return SwingUtilities.isLeftMouseButton(e) && area != null && e.getSource() instanceof Component
				&& SwingUtilities.isDescendingFrom((Component) e.getSource(), area);
	}

	/** The deepest of its components under the mouse event, itself where none of its children is. */
	public Component findSourceComponent(MouseEvent e) {
		if (!(e.getSource() instanceof Component)) {
			return this;
		}
		Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), this);
		Component c = SwingUtilities.getDeepestComponentAt(this, p.x, p.y);
		return c == null ? this : c;
	}

	/** The action a double click on its title runs when the manager asks for the view's own (-2). */
	public Action getCustomDoubleClickAction() {
		return customDoubleClickAction;
	}

	public void setCustomDoubleClickAction(Action action) {
		customDoubleClickAction = action;
	}

	/**
	 * Its float action; for its whole group, when group is true and it is a tab, one that floats
	 * every tab of its tabs.
	 */
	public Action getFloatingAction(boolean group) {
		final DockTabs tabs = getDockTabs();
		if (!group || tabs == null) {
			return getFloatingAction();
		}
		return new TitleAction("DockableFrameTitlePane.floatingText") {
			private static final long serialVersionUID = 1L;

			@Override
			void perform(DockingManager manager) {
				for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
					Component tab = tabs.getComponentAt(i);
					if (tab instanceof DockableComponent && ((DockableComponent) tab).isFloatable()) {
						manager.setFloatingState(((DockableComponent) tab).getKey(), true);
					}
				}
			}
		};
	}

	/** The action that hides it through its manager. */
	public Action getHideAction() {
		if (hideAction == null) {
			hideAction = new TitleAction("DockableFrameTitlePane.hideAutohideText") {
				private static final long serialVersionUID = 1L;

				@Override
				void perform(DockingManager manager) {
					manager.hideDockable(getKey());
				}
			};
		}
		return hideAction;
	}

	/** The docking settings (docked side and mode, floating bounds) kept for it. */
	public DockingConfig getDockingConfig() {
		return dockingConfig;
	}

	/** Activates it through its manager (true), or lets the activation go when it has it (false). */
	public void setActivated(boolean activated) throws PropertyVetoException {
		if (dockingManager == null) {
			return;
		}
		if (activated) {
			dockingManager.activateDockable(getKey());
		}
		else if (dockingManager instanceof DockingConstants && isActive()) {
			((DockingConstants) dockingManager).deactivateFrame(this);
		}
	}

	/** The component that takes the focus when none in it had it: its first focusable, showing one, else itself. */
	public Component getDefaultFocusComponent() {
		Component c = firstFocusable(this);
		return c == null ? this : c;
	}

	private static Component firstFocusable(java.awt.Container container) {
		for (Component c : container.getComponents()) {
			if (c.isFocusable() && c.isShowing() && c.isEnabled() && !(c instanceof JPanel)) {
				return c;
			}
			if (c instanceof java.awt.Container) {
				Component inner = firstFocusable((java.awt.Container) c);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	private boolean hoverEnabled = true;

	/** Whether the mouse resting on its auto-hidden place slides it out. */
	public boolean isHoverEnabled() {
		return hoverEnabled;
	}

	public void setHoverEnabled(boolean b) {
		hoverEnabled = b;
	}

	private boolean selected;

	/** Whether the view is marked selected (a {@link MarkSelectedTask} marks every view of a tree at once). */
	public boolean isSelected() {
		return selected;
	}

	/** Marks the view selected or not; fires "selected" and repaints it. */
	public void setSelected(boolean selected) {
		boolean old = this.selected;
		this.selected = selected;
		firePropertyChange("selected", old, selected);
		repaint();
	}

	/** A title-pane action named from the docking bundle; it acts through the view's manager. */
	abstract class TitleAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		TitleAction(String textKey) {
			super(getText(textKey));
		}

		public void actionPerformed(ActionEvent e) {
			if (getDockingManager() != null && isEnabled()) {
				perform(getDockingManager());
			}
		}

		abstract void perform(DockingManager manager);
	}

	/** The header a popup shows it under: the title bar of its look-and-feel delegate, else its title-bar component. */
	public Component getHeaderComponent() {
		BaseComponentUI delegate = getComponentUI();
		return delegate != null && delegate.getTitleBar() != null ? delegate.getTitleBar() : getTitleBarComponent();
	}

	/** The container in its centre that holds its content; an empty one is put there on the first call when it has none. */
	public java.awt.Container getContentPane() {
		java.awt.Container pane = getContentContainer();
		if (pane == null) {
			pane = new JPanel(new BorderLayout());
			add(pane, BorderLayout.CENTER);
		}
		return pane;
	}

	/** Puts it on the given desktop (null: off any desktop). */
	public void setDesktop(java.awt.Container desktop) {
		setOnDesktop(desktop != null);
	}

	/** Floats it, detached from its dock, or docks it again; a listener may veto the change ("detached"). */
	public void setDetachedState(boolean detached) throws PropertyVetoException {
		boolean old = isFloating();
		if (old == detached) {
			return;
		}
		fireVetoableChange("detached", old, detached);
		setState(detached ? STATE_FLOAT : STATE_DOCK);
	}
}
