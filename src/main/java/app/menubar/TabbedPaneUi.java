/*
 * Lays out and paints the tabs of a BaseTabbedPane and answers the pane's tab queries. installUI
 * reads the "TabbedPane.*" defaults, builds the strip parts only under the scroll tab layout
 * policy, and then picks the layout by whether those parts exist, so that order must hold. A
 * change of tabLayoutPolicy tears these parts down and rebuilds them the same way. The layouts
 * fill the shared rects, runs and sizes. ensureCurrentLayout sizes rects to the tab count before
 * paint or a coordinate query reads them, and getTabBounds and tabForCoordinate convert between
 * strip-view and pane coordinates.
 */
package app.menubar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

import app.store.BaseTabbedPane;
import layout.store.ArrowButton;

/**
 * Tabbed pane UI of an app.store.BaseTabbedPane. It holds the tab state its layouts work on: the
 * tab rectangles, the runs, the largest tab sizes and the visible component. Wrap layout
 * (TabbedLayoutBase) places the tabs in runs on the pane; scroll layout (TabbedPaneLayout) puts
 * them in one row on a TabViewport, with scroll buttons at its ends and the arrow buttons (0
 * close the selected tab, 1 next tab, 2 previous tab, 5 list of the tabs) beside it.
 */
public class TabbedPaneUi extends TabbedPaneUI {

	// the pane and its tab state, shared with the layouts
	protected BaseTabbedPane tabPane;
	/**
	 * One rectangle per tab after ensureCurrentLayout; in scroll layout they are in the strip
	 * view's coordinates, otherwise in the pane's.
	 */
	protected Rectangle[] rects = new Rectangle[0];
	/**
	 * First tab index of each run; it starts with room for 10 runs and grows by 10 in
	 * expandTabRunsArray.
	 */
	int[] tabRuns = new int[10];
	/**
	 * Offset of each run, kept as long as tabRuns; in scroll layout entry 0 is where the row
	 * starts (setRunBounds).
	 */
	int[] tabRunOffsets = new int[10];
	int runCount;
	int selectedRun = -1;
	int maxTabWidth;
	int maxTabHeight;
	int tabRunOverlay;
	int contentOffset;
	int fontHeight;
	/**
	 * Union of all tab rectangles, rebuilt by setRunBounds; empty when there are no tabs.
	 */
	Rectangle runBounds = new Rectangle();

	// scroll layout parts
	Component tabAreaComponent;
	/**
	 * Null unless the scroll tab layout policy was in force at installComponents; the scroll-only
	 * methods return early or take the wrap path on null.
	 */
	protected TabViewport tabViewport;
	protected JButton scrollBackwardButton;
	protected JButton scrollForwardButton;
	boolean viewPositionSet;

	// settings read from the look and feel defaults ("TabbedPane.*")
	protected int tabAlignment;
	protected int tabAreaOffset;
	protected int scrollIncrement;
	protected boolean allTabsFit;
	protected boolean arrowsEnabled;
	protected boolean arrowLocked;
	protected boolean scrollHidden;
	protected boolean focusSuppressed;
	protected Insets tabInsets;
	protected Insets selectedTabPadInsets;
	protected Insets tabAreaInsets;
	protected Insets contentBorderInsets;
	protected int textIconGap;
	protected Color selectedColor;
	protected Color shadow;
	protected Color highlight;

	/**
	 * The tab content currently shown; setVisibleComponent hides the previous one when it changes.
	 */
	private Component visibleComponent;
	/**
	 * Buttons for directions 0, 1, 2 and 5, in that order; null outside scroll layout.
	 */
	private ArrowButton[] arrowButtons;
	/**
	 * Kept so uninstallListeners removes exactly the instances installListeners added.
	 */
	private MouseListener mouseHandler;
	private ChangeListener changeHandler;
	private PropertyChangeListener propertyHandler;

	/**
	 * A new instance per component, since each keeps its own pane's tab state.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new TabbedPaneUi();
	}

	@Override
	public void installUI(JComponent c) {
		// The cast means this UI installs only on a BaseTabbedPane. Defaults come first because
		// they settle the font that updateFontHeight reads. Components come next because
		// createLayoutManager chooses by whether tabViewport exists. Listeners come last because
		// they also attach to the strip's view.
		tabPane = (BaseTabbedPane) c;
		installDefaults();
		installComponents();
		tabPane.setLayout(createLayoutManager());
		installListeners();
		installKeyboardActions();
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Reverse of installUI; listeners come off before the components because
		// uninstallListeners still needs tabViewport to reach the strip's view.
		uninstallKeyboardActions();
		uninstallListeners();
		uninstallComponents();
		tabPane.setLayout(null);
		visibleComponent = null;
		tabPane = null;
	}

	protected void installDefaults() {
		// UIManager.getInt and getBoolean give 0 and false for missing keys, which these settings
		// take as their default; the helpers below supply non-zero fallbacks for the rest.
		tabAlignment = UIManager.getInt("TabbedPane.tabAlignment");
		tabAreaOffset = UIManager.getInt("TabbedPane.tabAreaOffset");
		scrollIncrement = intDefault("TabbedPane.scrollIncrement", 16);
		tabRunOverlay = UIManager.getInt("TabbedPane.tabRunOverlay");
		textIconGap = intDefault("TabbedPane.textIconGap", 4);
		allTabsFit = UIManager.getBoolean("TabbedPane.allTabsFit");
		arrowsEnabled = UIManager.getBoolean("TabbedPane.arrowsEnabled");
		arrowLocked = UIManager.getBoolean("TabbedPane.arrowLocked");
		scrollHidden = UIManager.getBoolean("TabbedPane.scrollHidden");
		focusSuppressed = UIManager.getBoolean("TabbedPane.focusSuppressed");
		tabInsets = insetsDefault("TabbedPane.tabInsets", new Insets(0, 4, 1, 4));
		selectedTabPadInsets = insetsDefault("TabbedPane.selectedTabPadInsets", new Insets(2, 2, 2, 1));
		tabAreaInsets = insetsDefault("TabbedPane.tabAreaInsets", new Insets(3, 2, 0, 2));
		contentBorderInsets = insetsDefault("TabbedPane.contentBorderInsets", new Insets(2, 2, 3, 3));
		selectedColor = colorDefault("TabbedPane.selected", Color.WHITE);
		shadow = colorDefault("TabbedPane.shadow", Color.GRAY);
		highlight = colorDefault("TabbedPane.highlight", Color.WHITE);
		// A font the application set (not a UIResource) is kept; only an absent font or one from
		// the look and feel is replaced.
		if (tabPane.getFont() == null || tabPane.getFont() instanceof UIResource) {
			Font font = UIManager.getFont("TabbedPane.font");
			if (font != null) {
				tabPane.setFont(font);
			}
		}
		tabPane.setOpaque(true);
		// Runs after the font is settled, so fontHeight matches the font used for painting.
		updateFontHeight();
	}

	/** Height of the pane's font, the unit the scroll layout reserves room for its arrows in. */
	void updateFontHeight() {
		fontHeight = tabPane.getFontMetrics(tabPane.getFont()).getHeight();
	}

	private static int intDefault(String key, int fallback) {
		// Only an Integer value counts; a missing key or a value of another type gives the
		// fallback, e.g. no "TabbedPane.scrollIncrement" gives 16.
		Object value = UIManager.get(key);
		return value instanceof Integer ? ((Integer) value).intValue() : fallback;
	}

	private static Insets insetsDefault(String key, Insets fallback) {
		Insets value = UIManager.getInsets(key);
		return value != null ? value : fallback;
	}

	private static Color colorDefault(String key, Color fallback) {
		Color value = UIManager.getColor(key);
		return value != null ? value : fallback;
	}

	/** Scroll layout: the tab strip viewport, its scroll buttons and the arrow buttons. */
	protected void installComponents() {
		// Under wrap layout nothing is added and tabViewport stays null, which createLayoutManager
		// and the scroll-only methods test.
		if (!usesScrollLayout()) {
			return;
		}
		tabViewport = new TabViewport(this);
		tabAreaComponent = tabViewport;
		// TabViewport, like ScrollButton, is a UIResource, so JTabbedPane.add keeps it as a plain
		// child instead of making a tab of it.
		tabPane.add(tabViewport);
		scrollBackwardButton = createScrollButton(SwingConstants.WEST, -1);
		scrollForwardButton = createScrollButton(SwingConstants.EAST, 1);
		tabPane.add(scrollBackwardButton);
		tabPane.add(scrollForwardButton);
		// Directions as arrowPressed reads them; this order is the order of arrowButtons.
		int[] directions = { 0, 1, 2, 5 };
		arrowButtons = new ArrowButton[directions.length];
		for (int i = 0; i < directions.length; i++) {
			final int direction = directions[i];
			final ArrowButton button = createArrowButton(direction);
			// The lambda captures this button, so the direction-5 menu opens under the button that
			// was pressed.
			button.addActionListener(e -> arrowPressed(direction, button));
			arrowButtons[i] = button;
			tabPane.add(button);
		}
		// Reset for the freshly built strip.
		viewPositionSet = false;
	}

	/** Whether the tabs go in one scrolling row: the pane's scroll tab layout policy. */
	protected boolean usesScrollLayout() {
		return tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT;
	}

	protected void uninstallComponents() {
		// Nothing was built under wrap layout, so there is nothing to take out.
		if (tabViewport == null) {
			return;
		}
		tabPane.remove(tabViewport);
		tabPane.remove(scrollBackwardButton);
		tabPane.remove(scrollForwardButton);
		for (ArrowButton b : arrowButtons) {
			tabPane.remove(b);
		}
		// Nulling tabViewport switches every scroll-only method back to its wrap-layout path.
		tabViewport = null;
		tabAreaComponent = null;
		scrollBackwardButton = null;
		scrollForwardButton = null;
		arrowButtons = null;
	}

	private JButton createScrollButton(int direction, final int sign) {
		JButton button = new ScrollButton(direction);
		// sign is -1 for the WEST button and 1 for EAST, passed on to scrollTabStrip.
		button.addActionListener(e -> scrollTabStrip(sign));
		return button;
	}

	/** A scroll button is part of the UI, not a tab (JTabbedPane.add makes tabs of other components). */
	static final class ScrollButton extends BasicArrowButton implements UIResource {

		private static final long serialVersionUID = 1L;

		ScrollButton(int direction) {
			super(direction);
		}
	}

	/** Moves the tab strip by one scroll increment (sign -1 back, 1 forward). */
	void scrollTabStrip(int sign) {
		if (tabViewport == null) {
			return;
		}
		boolean vertical = isVertical(tabPane.getTabPlacement());
		Point p = tabViewport.getViewPosition();
		Dimension view = tabViewport.getViewSize();
		Dimension extent = tabViewport.getExtentSize();
		if (vertical) {
			// The position is clamped to 0..(view minus extent). With increment 16, view width 300
			// and extent 200, x 90 moving forward gives min(106, 100) = 100. When the view is
			// narrower than the extent the upper bound is negative and max keeps the position at
			// 0.
			p.y = Math.max(0, Math.min(p.y + sign * scrollIncrement, view.height - extent.height));
		} else {
			p.x = Math.max(0, Math.min(p.x + sign * scrollIncrement, view.width - extent.width));
		}
		tabViewport.setViewPosition(p);
	}

	protected ArrowButton createArrowButton(final int direction) {
		// Overridable, so a subclass can supply its own button per direction.
		return new ArrowButton(direction);
	}

	/** 0 closes the selected tab, 1 and 2 step to the next and previous tab, 5 lists the tabs. */
	void arrowPressed(int direction, Component button) {
		switch (direction) {
		case 0:
			tabPane.closeTab(tabPane.getSelectedIndex());
			break;
		case 1:
			navigateSelectedTab(1);
			break;
		case 2:
			navigateSelectedTab(-1);
			break;
		case 5:
			// Built afresh on each press so it lists the current tabs, with disabled tabs as
			// disabled items.
			JPopupMenu menu = new JPopupMenu();
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				final int index = i;
				JMenuItem item = new JMenuItem(tabPane.getTitleAt(i), tabPane.getIconAt(i));
				item.setEnabled(tabPane.isEnabledAt(i));
				item.addActionListener(e -> tabPane.setSelectedIndex(index));
				menu.add(item);
			}
			// JPopupMenu.show places the menu relative to the invoker's position on screen, so the
			// menu is shown only while the button is showing.
			if (button.isShowing()) {
				menu.show(button, 0, button.getHeight());
			}
			break;
		default:
			break;
		}
	}

	protected LayoutManager createLayoutManager() {
		// Decided by whether installComponents built the strip, so this must run after
		// installComponents.
		if (tabViewport != null) {
			return new TabbedPaneLayout(this);
		}
		return new TabbedLayoutBase(this);
	}

	protected void installListeners() {
		mouseHandler = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Only left presses on an enabled pane select a tab, and only an enabled one.
				if (!tabPane.isEnabled() || !SwingUtilities.isLeftMouseButton(e)) {
					return;
				}
				// The source is either the pane or the strip's view, so the point is moved into
				// pane coordinates, which tabForCoordinate expects.
				Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), tabPane);
				int index = tabForCoordinate(tabPane, p.x, p.y);
				if (index >= 0 && tabPane.isEnabledAt(index)) {
					tabPane.setSelectedIndex(index);
				}
			}
		};
		tabPane.addMouseListener(mouseHandler);
		if (tabViewport != null) {
			// Presses on the strip reach its view, not the pane, so the same handler is added
			// there too.
			tabViewport.view.addMouseListener(mouseHandler);
		}
		changeHandler = e -> {
			if (tabViewport != null) {
				// On a selection change the strip scrolls to show the selected tab before the
				// relayout.
				tabViewport.scrollToTab(tabPane.getTabPlacement(), tabPane.getSelectedIndex());
			}
			tabPane.revalidate();
			tabPane.repaint();
		};
		tabPane.addChangeListener(changeHandler);
		propertyHandler = e -> {
			if ("tabLayoutPolicy".equals(e.getPropertyName())) {
				// A policy change rebuilds the scroll parts. Listeners come off while the old
				// strip still exists. Then components and layout are rebuilt and listeners
				// reinstalled, which makes new handler instances, this one's replacement included.
				uninstallListeners();
				uninstallComponents();
				installComponents();
				tabPane.setLayout(createLayoutManager());
				installListeners();
			} else if ("font".equals(e.getPropertyName())) {
				// Keeps fontHeight in step with a font set after installation.
				updateFontHeight();
			}
			tabPane.revalidate();
			tabPane.repaint();
		};
		tabPane.addPropertyChangeListener(propertyHandler);
	}

	protected void uninstallListeners() {
		tabPane.removeMouseListener(mouseHandler);
		if (tabViewport != null) {
			tabViewport.view.removeMouseListener(mouseHandler);
		}
		tabPane.removeChangeListener(changeHandler);
		tabPane.removePropertyChangeListener(propertyHandler);
	}

	/** Ctrl+Page Down steps to the next tab (TabNavigateAction). */
	protected void installKeyboardActions() {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the keys work while focus is inside a tab's
		// content.
		InputMap inputMap = tabPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK), "navigateNext");
		ActionMap actionMap = tabPane.getActionMap();
		actionMap.put("navigateNext", new TabNavigateAction());
		Action previous = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Ctrl+Page Up steps to the previous enabled tab, wrapping at the start.
				navigateSelectedTab(-1);
			}
		};
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK), "navigatePrevious");
		actionMap.put("navigatePrevious", previous);
	}

	protected void uninstallKeyboardActions() {
		tabPane.getActionMap().remove("navigateNext");
		tabPane.getActionMap().remove("navigatePrevious");
	}

	/** Selects the enabled tab direction steps away, wrapping at the ends. */
	protected void navigateSelectedTab(int direction) {
		int count = tabPane.getTabCount();
		// With no tabs or no direction there is nothing to step to.
		if (count <= 0 || direction == 0) {
			return;
		}
		int index = tabPane.getSelectedIndex();
		int step = direction > 0 ? 1 : -1;
		for (int n = 0; n < count; n++) {
			// Adding count before the second modulo keeps the index non-negative: count 4, index
			// 0, step -1 gives ((-1 % 4) + 4) % 4 = 3. With no selection (index -1) and step 1 the
			// search starts at 0. At most count candidates are tried; when none is enabled the
			// selection is left unchanged.
			index = ((index + step) % count + count) % count;
			if (tabPane.isEnabledAt(index)) {
				tabPane.setSelectedIndex(index);
				return;
			}
		}
	}

	// ------------------------------------------------------------------ settings

	public int getTabAlignment() {
		return tabAlignment;
	}

	/** Pixels before the first tab of the row (not used with tab alignment 3). */
	public int getTabAreaOffset() {
		return tabAreaOffset;
	}

	public int getScrollIncrement() {
		return scrollIncrement;
	}

	/** Whether the arrow buttons stay shown although the tabs fit. */
	public boolean isAllTabsFit() {
		return allTabsFit;
	}

	/** Whether the close button (direction 0) is shown. */
	public boolean isArrowsEnabled() {
		return arrowsEnabled;
	}

	/** Whether the next/previous arrows are held hidden. */
	public boolean isArrowLocked() {
		return arrowLocked;
	}

	/** Whether the close button stays out of the row. */
	public boolean isScrollHidden() {
		return scrollHidden;
	}

	/** Whether a selection change leaves the focus where it is. */
	public boolean isFocusSuppressed() {
		return focusSuppressed;
	}

	/** Font-height units reserved at the end of the tab row while the tabs fit: one for the close button. */
	public int getScrollIndentUnits() {
		return isArrowsEnabled() && !isScrollHidden() ? 1 : 0;
	}

	public int getTabLayoutPolicy() {
		return tabPane.getTabLayoutPolicy();
	}

	protected boolean scrollableTabLayoutEnabled() {
		return tabViewport != null;
	}

	protected boolean hasBackScroll() {
		// False outside scroll layout, where the button is null.
		return scrollBackwardButton != null && scrollBackwardButton.isVisible();
	}

	protected boolean hasForwardScroll() {
		return scrollForwardButton != null && scrollForwardButton.isVisible();
	}

	/** Backward follows the forward button's visibility; each is enabled while the strip can move its way. */
	void updateScrollButtons() {
		if (tabViewport == null) {
			return;
		}
		Point p = tabViewport.getViewPosition();
		Dimension view = tabViewport.getViewSize();
		Dimension extent = tabViewport.getExtentSize();
		boolean vertical = isVertical(tabPane.getTabPlacement());
		int position = vertical ? p.y : p.x;
		// The furthest view position: the view's length minus the visible extent along the row.
		int end = vertical ? view.height - extent.height : view.width - extent.width;
		// Only the forward button's visibility is read; the backward one copies it.
		scrollBackwardButton.setVisible(scrollForwardButton.isVisible());
		// Example: position 0 and end 100 disable back and enable forward; when the view fits, end
		// is 0 or negative and both are disabled.
		scrollBackwardButton.setEnabled(position > 0);
		scrollForwardButton.setEnabled(position < end);
	}

	// ------------------------------------------------------------------ insets

	protected Insets getTabInsets(int tabPlacement, int tabIndex) {
		// The same insets for every tab and placement.
		return tabInsets;
	}

	protected Insets getSelectedTabPadInsets(int tabPlacement) {
		return rotateInsets(selectedTabPadInsets, tabPlacement);
	}

	protected Insets getTabAreaInsets(int tabPlacement) {
		return rotateInsets(tabAreaInsets, tabPlacement);
	}

	/** The pane's own content insets when set, else the look and feel's. */
	protected Insets getContentBorderInsets(int tabPlacement) {
		Insets own = tabPane.getContentInsets();
		return own != null ? own : contentBorderInsets;
	}

	/** Insets given for TOP, turned to the placement (the tab side stays first). */
	static Insets rotateInsets(Insets top, int tabPlacement) {
		// Insets go top, left, bottom, right. LEFT moves the TOP-side value to the left edge, so
		// tab area insets (3, 2, 0, 2) become (2, 3, 2, 0). BOTTOM swaps top and bottom, and RIGHT
		// moves it to the right edge, giving (2, 0, 2, 3). Each call returns a new Insets object.
		switch (tabPlacement) {
		case SwingConstants.LEFT:
			return new Insets(top.left, top.top, top.right, top.bottom);
		case SwingConstants.BOTTOM:
			return new Insets(top.bottom, top.left, top.top, top.right);
		case SwingConstants.RIGHT:
			return new Insets(top.left, top.bottom, top.right, top.top);
		default:
			return new Insets(top.top, top.left, top.bottom, top.right);
		}
	}

	// ------------------------------------------------------------------ sizes

	/** Makes sure the rectangles match the tabs and the font height is current. */
	protected void ensureCurrentLayout() {
		// Called by paint and the public tab queries, so they see one rectangle per tab even
		// before the layout has run for newly added tabs.
		assureRectsCreated(tabPane.getTabCount());
		updateFontHeight();
	}

	void assureRectsCreated(int tabCount) {
		int rectArrayLen = rects.length;
		// Existing Rectangle objects carry over for indices still present, and only indices past
		// the old length get new ones. Growing from 3 to 5 copies 3 and creates 2; shrinking from
		// 5 to 3 drops the last 2.
		if (tabCount != rectArrayLen) {
			Rectangle[] tempRectArray = new Rectangle[tabCount];
			System.arraycopy(rects, 0, tempRectArray, 0, Math.min(rectArrayLen, tabCount));
			rects = tempRectArray;
			for (int i = rectArrayLen; i < tabCount; i++) {
				rects[i] = new Rectangle();
			}
		}
	}

	void expandTabRunsArray() {
		int[] newRuns = new int[tabRuns.length + 10];
		// Only the first runCount runs are copied; the offsets array is resized to the same length
		// as the runs.
		System.arraycopy(tabRuns, 0, newRuns, 0, runCount);
		tabRuns = newRuns;
		int[] newOffsets = new int[tabRuns.length];
		System.arraycopy(tabRunOffsets, 0, newOffsets, 0, tabRunOffsets.length);
		tabRunOffsets = newOffsets;
	}

	/** Records where the row starts and fits the strip's view to the tabs. */
	void setRunBounds(int offset, int tabCount) {
		// A single row: run 0 starts at tab 0.
		tabRuns[0] = 0;
		tabRunOffsets[0] = offset;
		runBounds = new Rectangle();
		for (int i = 0; i < tabCount && i < rects.length; i++) {
			// Union of the tab rectangles; with no tabs it stays an empty rectangle.
			runBounds = i == 0 ? new Rectangle(rects[0]) : runBounds.union(rects[i]);
		}
		if (tabViewport != null) {
			// The strip's preferred size reaches the furthest tab edge, so the viewport gets the
			// row's full extent; the view size is set only when it differs.
			Dimension size = tabViewport.view.getPreferredSize();
			if (!size.equals(tabViewport.view.getSize())) {
				tabViewport.setViewSize(size);
			}
		}
	}

	protected FontMetrics getFontMetrics(int tabIndex) {
		return tabPane.getFontMetrics(tabPane.getFont());
	}

	protected int calculateTabHeight(int tabPlacement, int tabIndex, FontMetrics metrics) {
		Insets insets = getTabInsets(tabPlacement, tabIndex);
		// A tab component's preferred height replaces the font height rather than being compared
		// with it; an icon can only raise it.
		int height = metrics.getHeight();
		Component tabComponent = tabComponentAt(tabIndex);
		if (tabComponent != null) {
			height = tabComponent.getPreferredSize().height;
		} else {
			Icon icon = tabPane.getIconAt(tabIndex);
			if (icon != null) {
				height = Math.max(height, icon.getIconHeight());
			}
		}
		// Example: font height 16, icon 20 and insets (0, 4, 1, 4) give 20 + 0 + 1 + 2 = 23.
		return height + insets.top + insets.bottom + 2;
	}

	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		Insets insets = getTabInsets(tabPlacement, tabIndex);
		// Starts with the side insets plus 3; the default insets give 4 + 4 + 3 = 11.
		int width = insets.left + insets.right + 3;
		Component tabComponent = tabComponentAt(tabIndex);
		if (tabComponent != null) {
			return width + tabComponent.getPreferredSize().width;
		}
		Icon icon = tabPane.getIconAt(tabIndex);
		String title = tabPane.getTitleAt(tabIndex);
		if (icon != null) {
			width += icon.getIconWidth();
			if (title != null && !title.isEmpty()) {
				// The gap counts only with both an icon and a non-empty title: icon 16, gap 4 and
				// title 40 give 11 + 16 + 4 + 40 = 71.
				width += textIconGap;
			}
		}
		if (title != null) {
			width += metrics.stringWidth(title);
		}
		return width;
	}

	private Component tabComponentAt(int tabIndex) {
		// Tab components are read only when SystemInfo reports them supported; otherwise every tab
		// is measured and painted from its title and icon.
		return app.system.SystemInfo.isTabComponentSupported() ? tabPane.getTabComponentAt(tabIndex) : null;
	}

	protected int calculateMaxTabHeight(int tabPlacement) {
		// 0 when there are no tabs.
		int result = 0;
		for (int i = 0; i < tabPane.getTabCount(); i++) {
			result = Math.max(result, calculateTabHeight(tabPlacement, i, getFontMetrics(i)));
		}
		return result;
	}

	protected int calculateMaxTabWidth(int tabPlacement) {
		int result = 0;
		for (int i = 0; i < tabPane.getTabCount(); i++) {
			result = Math.max(result, calculateTabWidth(tabPlacement, i, getFontMetrics(i)));
		}
		return result;
	}

	/** Runs stacked across the placement, each overlapping the one before by the run overlay. */
	protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) {
		Insets insets = getTabAreaInsets(tabPlacement);
		int overlay = getTabRunOverlay(tabPlacement);
		// Example: 2 runs, tallest tab 20, overlay 2 and insets 3 and 0 give 2 × (20 − 2) + 2 + 3
		// = 41; no runs give 0.
		return horizRunCount > 0
				? horizRunCount * (maxTabHeight - overlay) + overlay + insets.top + insets.bottom
				: 0;
	}

	protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int maxTabWidth) {
		Insets insets = getTabAreaInsets(tabPlacement);
		int overlay = getTabRunOverlay(tabPlacement);
		return vertRunCount > 0
				? vertRunCount * (maxTabWidth - overlay) + overlay + insets.left + insets.right
				: 0;
	}

	/** Depth of the tab area across the runs: TOP/BOTTOM count in heights, LEFT/RIGHT in widths. */
	protected int calculateTabAreaSize(int tabPlacement, int runCount, int maxTabExtent) {
		return isVertical(tabPlacement)
				? calculateTabAreaWidth(tabPlacement, runCount, maxTabExtent)
				: calculateTabAreaHeight(tabPlacement, runCount, maxTabExtent);
	}

	protected int getTabRunOverlay(int tabPlacement) {
		return tabRunOverlay;
	}

	protected int getTabRunIndent(int tabPlacement, int run) {
		return 0;
	}

	protected boolean shouldPadTabRun(int tabPlacement, int run) {
		// Padding applies only with more than one run.
		return runCount > 1;
	}

	protected boolean shouldRotateTabRuns(int tabPlacement) {
		return true;
	}

	int lastTabInRun(int tabCount, int run) {
		if (runCount == 1) {
			return tabCount - 1;
		}
		// The runs form a cycle: a run ends just before the next run's first tab. When that next
		// start is 0, whether the cycle wraps to run 0 or the next run begins at tab 0, this run
		// takes every tab up to the last.
		int nextRun = (run == runCount - 1 ? 0 : run + 1);
		if (tabRuns[nextRun] == 0) {
			return tabCount - 1;
		}
		return tabRuns[nextRun] - 1;
	}

	int getRunForTab(int tabCount, int tabIndex) {
		for (int i = 0; i < runCount; i++) {
			int first = tabRuns[i];
			int last = lastTabInRun(tabCount, i);
			if (tabIndex >= first && tabIndex <= last) {
				return i;
			}
		}
		// Falls back to run 0 when no run contains tabIndex.
		return 0;
	}

	/** The selected tab's label moves a pixel toward the content. */
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
		switch (tabPlacement) {
		case SwingConstants.LEFT:
			// Unselected labels move one pixel the other way, so selected and unselected labels
			// differ by two.
			return isSelected ? -1 : 1;
		case SwingConstants.RIGHT:
			return isSelected ? 1 : -1;
		default:
			return 0;
		}
	}

	protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
		switch (tabPlacement) {
		case SwingConstants.TOP:
			// TOP: the selected label rises a pixel and the others drop one; BOTTOM the reverse.
			return isSelected ? -1 : 1;
		case SwingConstants.BOTTOM:
			return isSelected ? 1 : -1;
		default:
			return 0;
		}
	}

	static boolean isVertical(int tabPlacement) {
		return tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT;
	}

	// ------------------------------------------------------------------ visible component

	protected Component getVisibleComponent() {
		return visibleComponent;
	}

	/** Shows component and hides the one shown before. */
	protected void setVisibleComponent(Component component) {
		// The previous component is hidden only while it is still a visible child of this pane;
		// one already taken out of the pane is left as it is.
		if (visibleComponent != null && visibleComponent != component && visibleComponent.getParent() == tabPane
				&& visibleComponent.isVisible()) {
			visibleComponent.setVisible(false);
		}
		if (component != null && !component.isVisible()) {
			component.setVisible(true);
		}
		visibleComponent = component;
	}

	protected boolean requestFocusForVisibleComponent() {
		// False with no component, a non-focusable one, or when the focus request is refused.
		return visibleComponent != null && visibleComponent.isFocusable() && visibleComponent.requestFocusInWindow();
	}

	// ------------------------------------------------------------------ coordinates

	/** Bounds of tab index in pane coordinates (the strip's view position taken off in scroll layout). */
	protected Rectangle getTabBounds(int tabIndex, Rectangle dest) {
		// rects must already cover tabIndex; the public overload calls ensureCurrentLayout first.
		dest.setBounds(rects[tabIndex]);
		if (scrollableTabLayoutEnabled()) {
			Point vpp = tabViewport.getLocation();
			Point viewp = tabViewport.getViewPosition();
			// Example: viewport at x 10, view scrolled to 50 and tab at 120 in the view give 120 +
			// 10 − 50 = 80 on the pane.
			dest.x += vpp.x - viewp.x;
			dest.y += vpp.y - viewp.y;
		}
		return dest;
	}

	/** Turns a point of the pane into one of the strip's view. */
	void translatePointToTabPanel(int srcx, int srcy, Point dest) {
		Point vpp = tabViewport.getLocation();
		Point viewp = tabViewport.getViewPosition();
		// Inverse of the shift in getTabBounds, and only valid in scroll layout: pane x 80 with
		// the viewport at 10 and the view at 50 gives 120.
		dest.x = srcx - vpp.x + viewp.x;
		dest.y = srcy - vpp.y + viewp.y;
	}

	@Override
	public Rectangle getTabBounds(JTabbedPane pane, int index) {
		ensureCurrentLayout();
		return getTabBounds(index, new Rectangle());
	}

	@Override
	public int getTabRunCount(JTabbedPane pane) {
		ensureCurrentLayout();
		return runCount;
	}

	@Override
	public int tabForCoordinate(JTabbedPane pane, int x, int y) {
		ensureCurrentLayout();
		Point p = new Point(x, y);
		if (scrollableTabLayoutEnabled()) {
			translatePointToTabPanel(x, y, p);
			Rectangle viewRect = tabViewport.getViewRect();
			// A pane point outside the strip's visible window, such as over a scroll button, maps
			// outside the view rect and gives -1, even where a scrolled-away tab's rectangle would
			// contain it.
			if (!viewRect.contains(p)) {
				return -1;
			}
		}
		int count = Math.min(tabPane.getTabCount(), rects.length);
		for (int i = 0; i < count; i++) {
			if (rects[i].contains(p.x, p.y)) {
				return i;
			}
		}
		return -1;
	}

	// ------------------------------------------------------------------ painting

	@Override
	public void paint(Graphics g, JComponent c) {
		int selectedIndex = tabPane.getSelectedIndex();
		int tabPlacement = tabPane.getTabPlacement();
		ensureCurrentLayout();
		// In scroll layout the strip's view (TabStrip) paints the tabs inside the viewport, so the
		// pane draws only the content border.
		if (!scrollableTabLayoutEnabled()) {
			paintTabArea(g, tabPlacement, selectedIndex);
		}
		if (tabPane.isContentVisible() && tabPane.isPaintBorder()) {
			paintContentBorder(g, tabPlacement);
		}
	}

	/** Paints every tab (the selected one last, over its neighbours) in the rectangles' coordinates. */
	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		int count = Math.min(tabPane.getTabCount(), rects.length);
		for (int i = 0; i < count; i++) {
			if (i != selectedIndex) {
				paintTab(g, tabPlacement, i, false);
			}
		}
		// With no selection (-1) nothing more is painted.
		if (selectedIndex >= 0 && selectedIndex < count) {
			paintTab(g, tabPlacement, selectedIndex, true);
		}
	}

	protected void paintTab(Graphics g, int tabPlacement, int tabIndex, boolean isSelected) {
		Rectangle r = rects[tabIndex];
		paintTabBackground(g, tabPlacement, tabIndex, r.x, r.y, r.width, r.height, isSelected);
		g.setColor(shadow);
		// width - 1 and height - 1 keep the outline inside the rectangle, since drawRect covers
		// one pixel more than the size it is given.
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		if (tabComponentAt(tabIndex) != null) {
			// A tab component draws its own label, so only the background and outline are painted
			// for it.
			return;
		}
		Insets insets = getTabInsets(tabPlacement, tabIndex);
		int x = r.x + insets.left + 1 + getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
		int shiftY = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
		Icon icon = tabPane.getIconAt(tabIndex);
		if (icon != null) {
			// The icon is centred vertically: tab height 23 and icon height 20 put it at y + 1,
			// plus the label shift.
			icon.paintIcon(tabPane, g, x, r.y + (r.height - icon.getIconHeight()) / 2 + shiftY);
			x += icon.getIconWidth() + textIconGap;
		}
		String title = tabPane.getTitleAt(tabIndex);
		if (title != null && !title.isEmpty()) {
			FontMetrics metrics = getFontMetrics(tabIndex);
			g.setFont(tabPane.getFont());
			Color foreground = tabPane.getForegroundAt(tabIndex);
			// Disabled tabs use the shadow colour; enabled ones use their own foreground, else the
			// pane's.
			g.setColor(tabPane.isEnabledAt(tabIndex) ? (foreground != null ? foreground : tabPane.getForeground())
					: shadow);
			// The baseline centres the text box: tab height 23, font height 16 and ascent 12 give
			// y + 3 + 12 = y + 15, plus the shift.
			g.drawString(title, x, r.y + (r.height - metrics.getHeight()) / 2 + metrics.getAscent() + shiftY);
		}
	}

	/** The selected colour, else the tab's own background, else the pane's. */
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		Color background = tabPane.getBackgroundAt(tabIndex);
		g.setColor(isSelected ? selectedColor : background != null ? background : tabPane.getBackground());
		g.fillRect(x, y, w, h);
	}

	/** A line around the content area, on the pane's side of the tab area. */
	protected void paintContentBorder(Graphics g, int tabPlacement) {
		Rectangle r = getContentBorderBounds(tabPlacement);
		if (r == null) {
			return;
		}
		// Highlight on the top and left edges and shadow on the right and bottom give a raised
		// edge.
		g.setColor(highlight);
		g.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
		g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
		g.setColor(shadow);
		g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
		g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
	}

	/** The content area: the pane inside its insets less the tab area (null when nothing is left). */
	protected Rectangle getContentBorderBounds(int tabPlacement) {
		Insets insets = tabPane.getInsets();
		int x = insets.left;
		int y = insets.top;
		int w = tabPane.getWidth() - insets.right - insets.left;
		int h = tabPane.getHeight() - insets.top - insets.bottom;
		// Under scroll layout the tab area's depth is the strip's current size; otherwise it is
		// computed from the runs and the largest tab extent the layout stored.
		int area = tabAreaComponent != null
				? (isVertical(tabPlacement) ? tabAreaComponent.getWidth() : tabAreaComponent.getHeight())
				: calculateTabAreaSize(tabPlacement, runCount, isVertical(tabPlacement) ? maxTabWidth : maxTabHeight);
		// Example TOP: a 300 × 200 pane with no insets and a 41-pixel tab area gives (0, 41, 300,
		// 159). RIGHT and BOTTOM only shrink the size, since there the tab area lies after the
		// content.
		switch (tabPlacement) {
		case SwingConstants.LEFT:
			x += area;
			w -= area;
			break;
		case SwingConstants.RIGHT:
			w -= area;
			break;
		case SwingConstants.BOTTOM:
			h -= area;
			break;
		default:
			y += area;
			h -= area;
			break;
		}
		// Null when the tab area leaves no width or height, and paintContentBorder then draws
		// nothing.
		return w > 0 && h > 0 ? new Rectangle(x, y, w, h) : null;
	}
}
