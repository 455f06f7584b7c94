/*
 * A tabbed pane that holds dockable panels as tabs inside a docking layout and passes most
 * layout-state queries on to the selected tab. Panels enter through addPanel or insertPanel and
 * leave through removeComponent or closeTab; these methods can mute events with two suppression
 * flags, which they save before the base-class call and restore after it. As a container listener
 * it subscribes to each DockableComponent child, copying that child's title, tooltip and icon
 * changes onto its tab. When the last tab leaves, the pane removes itself from its parent. Its
 * layout id is obtained from and reserved with LayoutFactory for the owning manager.
 */
package app.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;

import app.config.FeatureFlags;
import app.store.BaseTabbedPane;
import layout.store.ComponentUtils;
import app.ui.BorderLookup;

public class DockTabs extends BaseTabbedPane implements
		ComponentListener, ContainerListener, PropertyChangeListener,
		DockingAccess {

	/**
	 * Created once in updateUI and registered as both mouse and mouse-motion listener on the pane.
	 */
	private BorderListener tabMouseHandler;
	private DockingManager dockingManager;

	/**
	 * Size hints pushed in by the docking layout; zero or negative counts as unset, and the
	 * getters then fall back to the preferred size.
	 */
	private int prefWidth;
	private int prefHeight;
	private int minWidth;
	private int minHeight;

	/**
	 * Last DockableComponent passed to setSelectedComponent; getOwnerTab hides it once it is no
	 * longer a child of this pane.
	 */
	private DockableComponent ownerTab;
	/**
	 * Assigned by LayoutFactory in refresh and reserved again in setDockIndex.
	 */
	private int layoutId = 0;

	/**
	 * Builds a pane without a manager, so every setup step after the null check in the main
	 * constructor is skipped.
	 */
	DockTabs() {
		this(null);
	}

	public DockTabs(DockingManager owner) {
		this(owner, 3, 1);
	}

	public DockTabs(DockingManager owner, int tabPlacement, int layout) {
		super(tabPlacement, layout);
		dockingManager = owner;
		// Without a manager the pane gets no listeners, no refresh, no tab action and keeps the
		// base-class look.
		if (dockingManager == null) {
			return;
		}

		setTabColumns(2);
		setLayoutEnabled(true);

		addContainerListener(this);
		addComponentListener(this);

		// With no tabs yet, this call only obtains the layout id from LayoutFactory.
		refresh();

		setTabAction(new DockTabAction(this));
		setOpaque(false);
		setPaintBorder(false);

		setFloatable(false);
		setTabsVisible(true);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// updateUI can run again on a look-and-feel change; the handler is reused and the
		// hasListener checks keep it from being registered twice.
		if (tabMouseHandler == null) {
			tabMouseHandler = new BorderListener(this);
		}
		if (!ComponentUtils.hasListener(this, (MouseListener) tabMouseHandler)) {
			addMouseListener(tabMouseHandler);
		}
		if (!ComponentUtils.hasListener(this, (MouseMotionListener) tabMouseHandler)) {
			addMouseMotionListener(tabMouseHandler);
		}

		// insets set by the application are left untouched
		Insets insets = getContentInsets();
		if (insets != null && !(insets instanceof UIResource)) {
			return;
		}
		// Theme insets replace only missing or look-and-feel insets; a null lookup leaves the
		// current ones.
		insets = BorderLookup
				.getInsets("FrameContainer.contentBorderInsets");
		if (insets != null) {
			setContentInsets(insets);
		}
	}

	@Override
	public void componentAdded(ContainerEvent e) {
		// Only DockableComponent children are subscribed, which is why propertyChange can treat
		// every event source as a child of this pane.
		boolean flag = e.getChild() instanceof DockableComponent;
		if (flag) {
			e.getChild().addPropertyChangeListener(this);
		}
		// A state change is fired unless the feature flag is active or the child is a UIResource.
		flag = FeatureFlags.isActive();
		flag = flag || (e.getChild() instanceof UIResource);
		if (!flag) {
			fireStateChanged();
		}
	}

	@Override
	public boolean isEnabledAt(int index) {
		Component tab = getComponentAt(index);
		// A null component counts as enabled, so only the base flag decides then.
		return super.isEnabledAt(index) && (tab == null || tab.isEnabled());
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
		boolean flag = e.getChild() instanceof DockableComponent;
		if (flag) {
			e.getChild().removePropertyChangeListener(this);
		}

		// an empty pane, or one whose last tab is leaving, takes itself out of its parent
		flag = getTabCount() == 0
				|| (getTabCount() == 1 && getComponentAt(0).equals(e.getChild()));
		// Example: removing the only panel gives a count of 1 with that panel at index 0, so the
		// pane removes itself.
		if (flag) {
			// Returning here also skips the state-change event below.
			if (getParent() == null) {
				return;
			}
			Container parent = getParent();
			// e.getComponent() is this pane, the event's source, so the parent drops the pane
			// itself; a DockingGroup goes through its own removeChild.
			if (parent instanceof DockingGroup) {
				((DockingGroup) getParent()).removeChild(e.getComponent());
			} else {
				parent = getParent();
				parent.remove(e.getComponent());
			}
		}
		flag = FeatureFlags.isActive();
		flag = flag || (e.getChild() instanceof UIResource);
		if (!flag) {
			fireStateChanged();
		}
	}

	@Override
	public void componentResized(ComponentEvent event) {
		// Child bounds are pushed only when a root panel exists and this pane lies outside its
		// workspace.
		if (getDockingManager().getRootPanel() == null) {
			return;
		}
		if (DockingUtil.isWithinWorkspace(
				getDockingManager().getRootPanel(), this)) {
			return;
		}
		for (int index = 0; index < getTabCount(); index++) {
			Component tab = getComponentAt(index);
			if (tab instanceof DockingAccess) {
				Rectangle bounds = tab.getBounds();

				// The tab's top-left is converted to screen coordinates; e.g. a tab at the pane's
				// origin with the pane shown at screen (100, 200) gets x=100, y=200 and keeps its
				// width and height.
				Point upperLeft = new Point(0, 0);
				SwingUtilities.convertPointToScreen(upperLeft, tab);

				bounds.x = upperLeft.x;
				bounds.y = upperLeft.y;

				try {
					if (tab instanceof DockableComponent) {
						((DockableComponent) tab).setBoundsAdjusting(true);
					}
					((DockingAccess) tab).applyBounds(bounds);
				} finally {
					if (tab instanceof DockableComponent) {
						((DockableComponent) tab).setBoundsAdjusting(false);
					}
				}
			}
		}
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	public void addPanel(DockableComponent panel) {
		addPanel(panel, false);
	}

	public void addPanel(DockableComponent panel,
			boolean ignoreEvents) {

		boolean saveSuppressed = isSuppressed();
		boolean savePriSuppressed = isSuppressedAlt();

		// The alternate flag is set only while a tab is selected; while it is set, the
		// setSelectedIndex override ignores calls, so the current selection is kept.
		setSuppressed(ignoreEvents);
		if (getSelectedIndex() != -1) {
			setSuppressedAlt(ignoreEvents);
		}
		super.addTab(panel.getTitle(), panel.getIcon(), panel,
				panel.getToolTipText());
		setSuppressed(saveSuppressed);
		setSuppressedAlt(savePriSuppressed);
	}

	public void insertPanel(DockableComponent panel,
			int index) {
		insertPanel(panel, index, false);
	}

	public void insertPanel(DockableComponent panel,
			int index, boolean ignoreEvents) {

		boolean savePriSuppressed = isSuppressedAlt();
		boolean saveSuppressed = isSuppressed();

		if (getSelectedIndex() != -1) {
			setSuppressedAlt(ignoreEvents);
		}
		setSuppressed(ignoreEvents);

		String title = panel.getTitle();
		Icon icon = panel.getIcon();
		// Unlike addPanel, a null tooltip is replaced by the panel's default tooltip.
		String tooltip = panel.getToolTipText() == null ? panel
				.getDefaultTooltip() : panel.getToolTipText();

		insertTab(title, icon, panel, tooltip,
				index);
		setSuppressedAlt(savePriSuppressed);
		setSuppressed(saveSuppressed);
	}

	@Override
	public void setTitleAt(int index, String title) {
		// The cast in getTabAt requires a DockableComponent at this index; the panel's own title
		// is updated before the tab text.
		DockableComponent panel = getTabAt(index);
		if (panel != null) {
			panel.setTitle(title);
		}
		super.setTitleAt(index, title);
	}

	public void removeComponent(Component tab, boolean ignoreEvents) {
		boolean savePriSuppressed = isSuppressedAlt();
		boolean saveSuppressed = isSuppressed();

		// Both flags end up equal to ignoreEvents for the removal and are restored afterwards.
		setSuppressedAlt(ignoreEvents);
		if (getSelectedIndex() != -1) {
			setSuppressedAlt(ignoreEvents);
		}
		setSuppressed(ignoreEvents);

		super.remove(tab);

		setSuppressedAlt(savePriSuppressed);
		setSuppressed(saveSuppressed);
	}

	@Override
	public void setSelectedComponent(Component tab) {
		super.setSelectedComponent(tab);
		if (!(tab instanceof DockableComponent)) {
			return;
		}
		DockableComponent panel = (DockableComponent) tab;
		setOwnerTab(panel);
	}

	public void selectIndex(int index, boolean ignoreEvents) {
		boolean savePriSuppressed = isSuppressedAlt();
		boolean saveSuppressed = isSuppressed();

		setSuppressedAlt(ignoreEvents);
		if (getSelectedIndex() != -1) {
			setSuppressedAlt(ignoreEvents);
		}
		setSuppressed(ignoreEvents);
		// Calls the base method directly, bypassing the override below, so this selection takes
		// effect even while the alternate flag is set.
		super.setSelectedIndex(index);

		setSuppressedAlt(savePriSuppressed);
		setSuppressed(saveSuppressed);
	}

	@Override
	public void setSelectedIndex(int index) {
		// Selection requests are dropped while the alternate flag is set, e.g. during addPanel
		// with ignoreEvents and an existing selection.
		if (isSuppressedAlt()) {
			return;
		}
		super.setSelectedIndex(index);
	}

	@Override
	public void closeTab(int index) {
		// The panel is fetched before the base closeTab removes it, so its dock index can still be
		// unregistered afterwards.
		DockableComponent panel = getTabAt(index);
		super.closeTab(index);

		if (panel != null) {
			dockingManager.unregister(panel.getDockIndex());
		}
	}

	@Override
	public DockingManager getDockingManager() {
		return dockingManager;
	}

	@Override
	public void setDockingManager(DockingManager manager) {
		dockingManager = manager;
	}

	@Override
	public void setPrefWidth(int value) {
		prefWidth = value;
	}

	@Override
	public void setPrefHeight(int value) {
		prefHeight = value;
	}

	@Override
	public void setMinWidth(int value) {
		minWidth = value;
	}

	@Override
	public void setMinHeight(int value) {
		minHeight = value;
	}

	@Override
	public int getPrefWidth() {
		// Example: prefWidth 0 gives the preferred width; prefWidth 250 gives 250.
		return prefWidth <= 0 ? getPreferredSize().width : prefWidth;
	}

	@Override
	public int getPrefHeight() {
		return prefHeight <= 0 ? getPreferredSize().height : prefHeight;
	}

	@Override
	public int getMinWidth() {
		// The minimum getters also fall back to the preferred size, not to getMinimumSize.
		return minWidth <= 0 ? getPreferredSize().width : minWidth;
	}

	@Override
	public int getMinHeight() {
		return minHeight <= 0 ? getPreferredSize().height : minHeight;
	}

	@Override
	public void applyBounds(Rectangle bounds) {
		setBounds(bounds);
	}

	@Override
	public Rectangle currentBounds() {
		return getBounds();
	}

	@Override
	public int getDockIndex() {
		return layoutId;
	}

	@Override
	public void setDockIndex(int value) {
		layoutId = value;
		if (dockingManager == null) {
			return;
		}
		// Reserving the id keeps LayoutFactory from handing the same id out again to this manager.
		LayoutFactory.getInstance(dockingManager).reserveId(value);
	}

	@Override
	public void refresh() {
		// replaceId turns the current id into the one to use; then each DockableComponent tab is
		// refreshed as well.
		layoutId = LayoutFactory.getInstance(dockingManager)
				.replaceId(getDockIndex());
		for (int index = 0; index < getTabCount(); index++) {
			Component tab = getComponentAt(index);
			if (tab instanceof DockableComponent) {
				((DockableComponent) getComponentAt(index))
						.refresh();
			}
		}
	}

	/** The depth of the tab row: a tab's height, its width where the tabs are at the left or right; 0 without tabs. */
	public int getTabHeight() {
		// getBoundsAt can return null, for example before the tabs are laid out, and that case
		// also gives 0.
		Rectangle r = getTabCount() == 0 ? null : getBoundsAt(0);
		if (r == null) {
			return 0;
		}
		return getTabPlacement() == LEFT || getTabPlacement() == RIGHT ? r.width : r.height;
	}

	public DockableComponent getSelectedTab() {
		return (DockableComponent) getSelectedComponent();
	}

	public DockableComponent getTabAt(int index) {
		return (DockableComponent) getComponentAt(index);
	}

	public int indexOfTab(DockableComponent panel) {
		for (int index = 0; index < getTabCount(); index++) {
			// Compares by identity, not equals.
			if (getComponentAt(index) == panel) {
				return index;
			}
		}
		return -1;
	}

	@Override
	public void setPanelState(DockingLayout state) {
		// The panel-state getters and setters act on the selected tab only; with no selection the
		// setters do nothing and the getters return null.
		DockableComponent panel = getSelectedTab();
		if (panel == null) {
			return;
		}
		getSelectedTab().setPanelState(state);
	}

	@Override
	public DockingLayout getPanelState() {
		DockableComponent panel = getSelectedTab();
		if (panel == null) {
			return null;
		}
		return getSelectedTab().getPanelState();
	}

	@Override
	public void setPanelStateHint(DockingLayout state) {
	}

	@Override
	public DockingLayout getPanelStateHint() {
		return null;
	}

	@Override
	public void setPanelStateMax(DockingLayout state) {
		DockableComponent panel = getSelectedTab();
		if (panel == null) {
			return;
		}
		getSelectedTab().setPanelStateMax(state);
	}

	@Override
	public DockingLayout getPanelStateMax() {
		DockableComponent panel = getSelectedTab();
		if (panel == null) {
			return null;
		}
		return getSelectedTab().getPanelStateMax();
	}

	@Override
	public void setPanelStateMin(DockingLayout state) {
		DockableComponent panel = getSelectedTab();
		if (panel == null) {
			return;
		}
		getSelectedTab().setPanelStateMin(state);
	}

	@Override
	public DockingLayout getPanelStateMin() {
		DockableComponent panel = getSelectedTab();
		if (panel == null) {
			return null;
		}
		return getSelectedTab().getPanelStateMin();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if ("tabTitle".equals(event.getPropertyName())) {
			// The source is a child subscribed in componentAdded; -1 means it is no longer a tab
			// here, and the event is then ignored.
			int index = indexOfComponent((Component) event.getSource());
			if (index != -1) {
				setTitleAt(index, (String) event.getNewValue());
			}
			return;
		}
		if ("ToolTipText".equals(event.getPropertyName())) {
			int index = indexOfComponent((Component) event.getSource());
			if (index != -1) {
				setToolTipTextAt(index, (String) event.getNewValue());
			}
			return;
		}
		if ("frameIcon".equals(event.getPropertyName())) {
			int index = indexOfComponent((Component) event.getSource());
			if (index != -1) {
				setIconAt(index, (Icon) event.getNewValue());
			}
			return;
		}
	}

	DockableComponent getOwnerTab() {
		if (ownerTab == null) {
			return null;
		}
		// A tab moved to another container is treated as no owner.
		if (ownerTab.getParent() != this) {
			return null;
		}
		return ownerTab;
	}

	void setOwnerTab(DockableComponent value) {
		ownerTab = value;
	}

	public boolean allTabsFloatable() {
		for (int index = 0; index < getTabCount(); index++) {
			// Each of these checks casts every tab to DockableComponent and returns true for a
			// pane with no tabs.
			boolean flag = ((DockableComponent) getComponentAt(index))
					.isFloatable() == true;
			if (!flag) {
				return false;
			}
		}
		return true;
	}

	public boolean allTabsDockable() {
		for (int index = 0; index < getTabCount(); index++) {
			boolean flag = ((DockableComponent) getComponentAt(index))
					.isDockable() == true;
			if (!flag) {
				return false;
			}
		}
		return true;
	}

	public boolean allTabsMatch(int place) {
		boolean result = true;
		for (int index = 0; index < getTabCount(); index++) {
			DockableComponent panel = (DockableComponent) getComponentAt(index);
			// Example: with place 2, tabs whose layout index is -1 or 2 pass, while a tab with 3
			// fails.
			boolean flag = panel.isDockable() == true;
			if (!flag) {
				return false;
			}
			// -1 means the tab accepts any place
			flag = panel.getLayoutIndex() == -1 || panel.getLayoutIndex() == place;
			if (!flag) {
				return false;
			}
		}
		return result;
	}

	public boolean allTabsRemovable() {
		for (int index = 0; index < getTabCount(); index++) {
			boolean flag = ((DockableComponent) getComponentAt(index))
					.isClosable() == true;
			if (!flag) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isTabRemovable(int index) {
		// An index past the last tab gives true; while the manager is not ready, nothing is
		// removable.
		if (index < getTabCount()) {
			if (dockingManager != null) {
				if (!dockingManager.isReady()) {
					return false;
				}
			}
			Component tab = getComponentAt(index);
			boolean flag = tab instanceof DockableComponent;
			if (flag) {
				DockableComponent panel = (DockableComponent) tab;
				// A panel with a frame is decided by its own closable flag; every other tab is
				// left to the base rule.
				if (panel.getFrame() != null) {
					flag = panel.isClosable() == true;
					return flag;
				}
			}
			flag = super.isTabRemovable(index);
			return flag;
		}
		return true;
	}

	@Override
	public boolean canDock() {
		// Trace: with no selection the pane's docking flag decides; a selected panel that allows
		// docking and has no manager, or a busy manager, gives true; every other case falls back
		// to isDockingEnabled.
		DockableComponent panel = getSelectedTab();
		if (panel == null) {
			return isDockingEnabled();
		}
		boolean flag = panel.isDockAllowed() == true;
		if (flag) {
			DockingManager manager = panel.getDockingManager();
			if (manager == null) {
				return true;
			}
			flag = manager.isBusy() == true;
			if (flag) {
				return true;
			}
		}
		flag = isDockingEnabled() == true;
		if (!flag) {
			return false;
		}
		return true;
	}

	@Override
	public void repaintTab() {
		// The selected panel's title bar is repainted too, when that panel has a UI and the UI has
		// a title bar.
		super.repaintTab();
		DockableComponent panel = getSelectedTab();
		if (panel == null) {
			return;
		}
		if (panel.getComponentUI() == null) {
			return;
		}
		if (panel.getComponentUI().getTitleBar() == null) {
			return;
		}
		panel.getComponentUI().getTitleBar().repaint();
	}
}
