package app.store;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane base of the docking tabs: remembers the tab selected before the current one, can
 * hold back its state-change events (two independent flags, so a caller can save and restore
 * each around nested calls), moves and closes tabs, and keeps the tab-row settings (columns,
 * visibility, single-tab row, content insets, border painting) the docking code sets.
 */
public class BaseTabbedPane extends JTabbedPane {

	private int tabColumns;
	private boolean layoutEnabled;
	private Action tabAction;
	private boolean paintBorder = true;
	private boolean floatable = true;
	private boolean tabsVisible = true;
	private boolean showSingleTab = true;
	private boolean dockingEnabled = true;
	private Insets contentInsets;
	private boolean suppressed;
	private boolean suppressedAlt;
	private Component previousComponent;
	private boolean buttonBarVisible;
	private boolean locked;

	public BaseTabbedPane() {
		super();
	}

	/** tabPlacement as JTabbedPane's (TOP 1 ... RIGHT 4), layout its tab layout policy (WRAP 0, SCROLL 1). */
	public BaseTabbedPane(int tabPlacement, int layout) {
		super(tabPlacement, layout);
	}

	@Override
	public void setSelectedIndex(int index) {
		// the listeners of the change read the tab selected before it through getPreviousComponent
		Component before = getSelectedIndex() >= 0 ? getSelectedComponent() : null;
		if (index != getSelectedIndex()) {
			previousComponent = before;
		}
		super.setSelectedIndex(index);
	}

	/** The tab component selected before the current one (null before the second selection). */
	public Component getPreviousComponent() {
		return previousComponent;
	}

	/**
	 * While the pane is suppressed, its own change listeners are not told of selection changes;
	 * the look-and-feel's listener still is, so the pane keeps painting the right tab.
	 */
	@Override
	protected void fireStateChanged() {
		if (!suppressed) {
			super.fireStateChanged();
			return;
		}
		ChangeListener[] listeners = getChangeListeners();
		for (ChangeListener l : listeners) {
			if (!l.getClass().getName().startsWith("javax.swing.plaf.")) {
				removeChangeListener(l);
			}
		}
		try {
			super.fireStateChanged();
		} finally {
			for (ChangeListener l : listeners) {
				if (!l.getClass().getName().startsWith("javax.swing.plaf.")) {
					addChangeListener(l);
				}
			}
		}
	}

	public boolean isSuppressed() {
		return suppressed;
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	/** A second suppression flag subclasses read for themselves (the dock tabs drop selections while it is set). */
	public boolean isSuppressedAlt() {
		return suppressedAlt;
	}

	public void setSuppressedAlt(boolean suppressedAlt) {
		this.suppressedAlt = suppressedAlt;
	}

	/** Whether the tab at index may be closed; every tab may, unless a subclass says otherwise. */
	public boolean isTabRemovable(int index) {
		return index >= 0 && index < getTabCount();
	}

	/**
	 * Closes the tab at index, when it may be closed, by hiding its component; the tab itself
	 * stays until its owner takes it out (subclasses do, after this).
	 */
	public void closeTab(int index) {
		if (!isTabRemovable(index)) {
			return;
		}
		Component tab = getComponentAt(index);
		if (tab != null) {
			tab.setVisible(false);
		}
	}

	/** Moves the selected tab, with its title, icon, tooltip and state, to index, and keeps it selected. */
	public void moveSelectedTabTo(int index) {
		int from = getSelectedIndex();
		if (from < 0 || index < 0 || index >= getTabCount() || index == from) {
			return;
		}
		Component tab = getComponentAt(from);
		String title = getTitleAt(from);
		Icon icon = getIconAt(from);
		Icon disabledIcon = getDisabledIconAt(from);
		String tip = getToolTipTextAt(from);
		boolean enabled = isEnabledAt(from);
		Component tabComponent = getTabComponentAt(from);
		boolean saveSuppressed = suppressed;
		suppressed = true;
		try {
			removeTabAt(from);
			insertTab(title, icon, tab, tip, index);
			setDisabledIconAt(index, disabledIcon);
			setEnabledAt(index, enabled);
			if (tabComponent != null) {
				setTabComponentAt(index, tabComponent);
			}
		} finally {
			suppressed = saveSuppressed;
		}
		setSelectedIndex(index);
	}

	/** The container a tab's content sits in: the tab component when it is a container. */
	public Container getTabContainer(int index) {
		Component tab = getComponentAt(index);
		return tab instanceof Container ? (Container) tab : null;
	}

	/** Repaints the selected tab's header. */
	public void repaintTab() {
		int index = getSelectedIndex();
		if (index < 0 || getUI() == null) {
			return;
		}
		Rectangle r = getBoundsAt(index);
		if (r != null) {
			repaint(r);
		}
	}

	/** Whether the pane shows a row of tabs: tabs are visible and there are two, or one shown alone. */
	public boolean hasTabArea() {
		return tabsVisible && getTabCount() > 0 && (getTabCount() > 1 || showSingleTab);
	}

	/** Whether a lone tab still shows its tab row. */
	public boolean showsSingleTab() {
		return showSingleTab;
	}

	public void setShowSingleTab(boolean showSingleTab) {
		boolean old = this.showSingleTab;
		this.showSingleTab = showSingleTab;
		firePropertyChange("showSingleTab", old, showSingleTab);
	}

	public boolean isTabsVisible() {
		return tabsVisible;
	}

	public void setTabsVisible(boolean tabsVisible) {
		boolean old = this.tabsVisible;
		this.tabsVisible = tabsVisible;
		firePropertyChange("tabsVisible", old, tabsVisible);
		revalidate();
		repaint();
	}

	public int getTabColumns() {
		return tabColumns;
	}

	public void setTabColumns(int tabColumns) {
		int old = this.tabColumns;
		this.tabColumns = tabColumns;
		firePropertyChange("tabColumns", old, tabColumns);
	}

	public boolean isLayoutEnabled() {
		return layoutEnabled;
	}

	public void setLayoutEnabled(boolean layoutEnabled) {
		this.layoutEnabled = layoutEnabled;
	}

	/** The action a tab runs when it is chosen (the event's source is the tab's component). */
	public Action getTabAction() {
		return tabAction;
	}

	public void setTabAction(Action tabAction) {
		Action old = this.tabAction;
		this.tabAction = tabAction;
		firePropertyChange("tabAction", old, tabAction);
	}

	public boolean isPaintBorder() {
		return paintBorder;
	}

	public void setPaintBorder(boolean paintBorder) {
		boolean old = this.paintBorder;
		this.paintBorder = paintBorder;
		firePropertyChange("paintBorder", old, paintBorder);
		repaint();
	}

	@Override
	protected void paintBorder(Graphics g) {
		if (paintBorder) {
			super.paintBorder(g);
		}
	}

	public boolean isFloatable() {
		return floatable;
	}

	public void setFloatable(boolean floatable) {
		this.floatable = floatable;
	}

	public boolean isDockingEnabled() {
		return dockingEnabled;
	}

	public void setDockingEnabled(boolean dockingEnabled) {
		this.dockingEnabled = dockingEnabled;
	}

	/** The insets around the selected tab's content (null: the look-and-feel's). */
	public Insets getContentInsets() {
		return contentInsets;
	}

	public void setContentInsets(Insets contentInsets) {
		Insets old = this.contentInsets;
		this.contentInsets = contentInsets;
		firePropertyChange("contentInsets", old, contentInsets);
		revalidate();
	}
	/** Whether a button bar shows below the tabs (it takes the bottom 22 pixels). */
	public boolean isButtonBarVisible() {
		return buttonBarVisible;
	}

	public void setButtonBarVisible(boolean buttonBarVisible) {
		this.buttonBarVisible = buttonBarVisible;
		revalidate();
	}

	/** Whether its tabs are locked: they may not be dragged out. */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	// Tab-row settings of app.menubar.TabbedPaneUi and its layouts.
	private int tabResizeMode;
	private boolean contentVisible = true;
	private boolean autoRequestFocus = true;
	private boolean animated;
	private boolean scrollable = true;
	private boolean scrollButtonsEnabled;
	private boolean scrollArrowsShown = true;
	private int overflowPolicy;
	private Component leadingCorner;
	private Component trailingCorner;

	/** How tabs share the row: 2 squeezes every tab into one line (multi-line off), others keep their widths. */
	public int getTabResizeMode() {
		return tabResizeMode;
	}

	public void setTabResizeMode(int tabResizeMode) {
		int old = this.tabResizeMode;
		this.tabResizeMode = tabResizeMode;
		firePropertyChange("tabResizeMode", old, tabResizeMode);
		revalidate();
	}

	/** Whether the selected tab's content is shown (off: only the tab row). */
	public boolean isContentVisible() {
		return contentVisible;
	}

	public void setContentVisible(boolean contentVisible) {
		boolean old = this.contentVisible;
		this.contentVisible = contentVisible;
		firePropertyChange("contentVisible", old, contentVisible);
		revalidate();
	}

	/** Whether a new selection takes the focus from the component it replaces. */
	public boolean isAutoRequestFocus() {
		return autoRequestFocus;
	}

	public void setAutoRequestFocus(boolean autoRequestFocus) {
		this.autoRequestFocus = autoRequestFocus;
	}

	/** Whether a selection change is animated (the outgoing component is hidden, not removed). */
	public boolean isAnimated() {
		return animated;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	/** Whether the UI shows or hides the forward scroll button as the tabs overflow. */
	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		boolean old = this.scrollable;
		this.scrollable = scrollable;
		firePropertyChange("scrollable", old, scrollable);
		revalidate();
	}

	/** Whether the extra buttons of the tab row move behind the forward scroll button. */
	public boolean isScrollButtonsEnabled() {
		return scrollButtonsEnabled;
	}

	public void setScrollButtonsEnabled(boolean scrollButtonsEnabled) {
		this.scrollButtonsEnabled = scrollButtonsEnabled;
		revalidate();
	}

	/** Whether the close, next, previous and list arrow buttons are laid out. */
	public boolean isScrollArrowsShown() {
		return scrollArrowsShown;
	}

	public void setScrollArrowsShown(boolean scrollArrowsShown) {
		boolean old = this.scrollArrowsShown;
		this.scrollArrowsShown = scrollArrowsShown;
		firePropertyChange("scrollArrowsShown", old, scrollArrowsShown);
		revalidate();
	}

	/** 2: tabs past the row's end still count as fitting (no arrows for them). */
	public int getOverflowPolicy() {
		return overflowPolicy;
	}

	public void setOverflowPolicy(int overflowPolicy) {
		this.overflowPolicy = overflowPolicy;
		revalidate();
	}

	/** Component at the start of the tab row, left where it is by the layout. */
	public Component getLeadingCorner() {
		return leadingCorner;
	}

	public void setLeadingCorner(Component leadingCorner) {
		this.leadingCorner = replaceCorner(this.leadingCorner, leadingCorner);
	}

	/** Component at the end of the tab row, left where it is by the layout. */
	public Component getTrailingCorner() {
		return trailingCorner;
	}

	public void setTrailingCorner(Component trailingCorner) {
		this.trailingCorner = replaceCorner(this.trailingCorner, trailingCorner);
	}

	private Component replaceCorner(Component old, Component corner) {
		if (old != null) {
			super.remove(old);
		}
		if (corner != null) {
			// added as a plain child, not a tab
			addImpl(corner, null, -1);
		}
		revalidate();
		return corner;
	}

	private TabPainters tabPainters;

	/** Painters that paint tabs of this pane in place of its UI (null: none). */
	public TabPainters getTabPainters() {
		return tabPainters;
	}

	public void setTabPainters(TabPainters tabPainters) {
		this.tabPainters = tabPainters;
		repaint();
	}

	private int lookVersion;
	private boolean highlighted;
	private boolean selected;

	/** Version of the look its tabs are drawn in (ui.defaults.BaseComponentUI draws version 2 its own way). */
	public int getLookVersion() {
		return lookVersion;
	}

	public void setLookVersion(int lookVersion) {
		int old = this.lookVersion;
		this.lookVersion = lookVersion;
		firePropertyChange("lookVersion", old, lookVersion);
		repaint();
	}

	/** Whether the pane is drawn highlighted (its content edge drawn all round). */
	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		boolean old = this.highlighted;
		this.highlighted = highlighted;
		firePropertyChange("highlighted", old, highlighted);
		repaint();
	}

	/** Whether the pane is the selected one of its group. */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		boolean old = this.selected;
		this.selected = selected;
		firePropertyChange("selected", old, selected);
		repaint();
	}

	/** Whether the focus owner is the pane or inside it. */
	public boolean isFocused() {
		Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return owner != null && javax.swing.SwingUtilities.isDescendingFrom(owner, this);
	}

	public boolean isScrollTabLayout() {
		return getTabLayoutPolicy() == SCROLL_TAB_LAYOUT;
	}
}
