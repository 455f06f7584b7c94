/*
 * Computes sizes and lays out a tabbed pane for a TabbedPaneUi, holding no state of its own. Tab
 * rectangles, run starts, run count, selected run and maximum tab sizes live in the ui, and
 * resetRuns rewrites them at the start of each size query and layout pass, under a lock on this
 * object. computeTabRuns wraps tabs into runs, adjustRuns rebalances them, rotateRuns may bring
 * the selected run to index 0, and the selected tab is padded. layoutContainer then sizes the tab
 * area and content children and centres tab components over the rectangles.
 */
package app.menubar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

import layout.store.ComponentUtils;

import app.system.SystemInfo;

public class TabbedLayoutBase implements LayoutManager {

    /**
     * Supplies every size and placement helper, and owns the shared run state that this layout
     * reads and writes.
     */
    final TabbedPaneUi ui;

    public TabbedLayoutBase(TabbedPaneUi ui) {
        this.ui = ui;
    }

    /**
     * Children are read from the tab pane at layout time, so nothing is recorded when one is added
     * or removed.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return calculateSize(false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return calculateSize(true);
    }

    /**
     * Adds up, from the inside out, the largest tab content size, the tab area extent on the
     * placement axis, and the pane's own insets. Example: a minimum size with TOP placement, a tab
     * area, no scroll buttons, largest child 200x100, tab area height 30, zero ui insets and pane
     * insets of 2 on each side gives width 200 + 4 = 204 and height 100 + 30 + 4 = 134.
     */
    protected Dimension calculateSize(boolean minimumSize) {
        int tabPlacement = ui.tabPane.getTabPlacement();
        Insets insets = ui.tabPane.getInsets();
        Insets tabAreaInsets = ui.getContentBorderInsets(tabPlacement);
        Insets contentInsets = ui.getTabAreaInsets(tabPlacement);
        Dimension zeroSize = new Dimension(0, 0);
        int height = tabAreaInsets.top + tabAreaInsets.bottom;
        int width = tabAreaInsets.left + tabAreaInsets.right;
        int tabExtent;
        // resetRuns and the ui calls below rewrite the shared run state, and layoutContainer takes
        // the same lock, so a size query cannot interleave with a layout pass.
        synchronized (this) {

            // Refresh if necessary
            ui.ensureCurrentLayout();

            // Calculate bounds within which a tab run must fit
            resetRuns();
            // Content counts only when visible; the largest child size is then taken per axis
            // across all tabs, so one tall child and one wide child together set both.
            if(ui.tabPane.isContentVisible()) {
                int maxTabWidth = 0;
                int maxTabHeight = 0;
                for(int i = 0; i < ui.tabPane.getTabCount(); i++) {
                    Component c = ui.tabPane.getComponentAt(i);
                    if(c != null) {
                        Dimension size = zeroSize;
                        size = minimumSize ? c.getMinimumSize() : c.getPreferredSize();
                        // Tabs with no component, or with a component reporting a null size, add
                        // nothing.
                        if(size != null) {
                            maxTabHeight = Math.max(size.height, maxTabHeight);
                            maxTabWidth = Math.max(size.width, maxTabWidth);
                        }
                    }
                }
                height += maxTabHeight;
                width += maxTabWidth;
            }
            // Scroll button sizes stay zero unless the ui reports the matching scroll, so the
            // Math.max calls below leave the extent unchanged in that case.
            Dimension scrollLeftSize = new Dimension(0, 0);
            Dimension scrollRightSize = new Dimension(0, 0);
            if(ui.hasBackScroll())
                scrollLeftSize = ui.scrollBackwardButton.getPreferredSize();
            if(ui.hasForwardScroll())
                scrollRightSize = ui.scrollForwardButton.getPreferredSize();
            switch(tabPlacement) {
                case SwingConstants.LEFT: // fall through

                case SwingConstants.RIGHT:
                    int maxContentWidth = 0;

                    // Side placement: the height must fit at least the tallest tab (skipped for
                    // the minimum size), and the width grows by the tab area width or by a wider
                    // scroll button.
                    height = Math.max(height,
                                      (minimumSize ? 0 : ui.calculateMaxTabHeight(tabPlacement)) +
                                      contentInsets.top + contentInsets.bottom);

                    maxContentWidth = ui.calculateTabAreaWidth(tabPlacement, ui.runCount, ui.maxTabWidth);
                    if(ui.hasBackScroll()) // account for scroll buttons
                        maxContentWidth = Math.max(scrollLeftSize.width, maxContentWidth);
                    if(ui.hasForwardScroll())
                        maxContentWidth = Math.max(scrollRightSize.width, maxContentWidth);
                    width += maxContentWidth;

                    break;
                case SwingConstants.BOTTOM: // fall through

                case SwingConstants.TOP:
                default:

                    // Resize mode 2 sets a floor of 4 pixels per tab, so 10 tabs with insets of 2
                    // and 2 need 44; other modes need the widest tab plus the insets, with the tab
                    // width counted as zero for the minimum size.
                    if(ui.tabPane.getTabResizeMode() == 2) {
                        // multi-line
                        width = Math.max(width, ui.tabPane.getTabCount() * 4 + contentInsets.left + contentInsets.right);
                    } else {
                        // single-line
                        width = Math.max(width,
                                         (minimumSize ? 0 : ui.calculateMaxTabWidth(tabPlacement)) +
                                         contentInsets.left + contentInsets.right);
                    }
                    // The tab area height, raised to fit a taller scroll button, is added only
                    // when the pane has a tab area.
                    if(ui.tabPane.hasTabArea()) {
                        tabExtent = ui.calculateTabAreaHeight(tabPlacement, ui.runCount, ui.maxTabHeight);
                        if(ui.hasBackScroll())
                            tabExtent = Math.max(scrollLeftSize.height, tabExtent);
                        if(ui.hasForwardScroll())
                            tabExtent = Math.max(scrollRightSize.height, tabExtent);
                        height += tabExtent;
                    }
                    break;
            }
        }
        return new Dimension(width +
                             insets.left + insets.right, height + insets.bottom + insets.top);
    }

    /**
     * Estimates the tab area height for horizontal runs no longer than maxTabWidth, without
     * touching the ui rectangles. Tabs are packed greedily, and a new run starts when the next tab
     * would overflow. Example: with limit 100 and widths 40, 50, 30, the first two total 90 and
     * fit, but adding 30 makes 120, so there are 2 runs. A tab wider than the limit sits alone in
     * its run instead of wrapping again, and zero tabs yield 0.
     */
    protected int computeRunsHeight(int tabPlacement, int maxTabWidth) {
        int tabCount = ui.tabPane.getTabCount();
        int runHeight = 0;
        if(tabCount > 0) {
            int runs = 1;
            int currentRunWidth = 0;

            int currentRunHeight = ui.calculateMaxTabHeight(tabPlacement);
            for(int i = 0; i < tabCount; i++) {
                FontMetrics metrics = ui.getFontMetrics(i);
                int tabWidth = ui.calculateTabWidth(tabPlacement, i, metrics);
                if(currentRunWidth != 0 && currentRunWidth + tabWidth > maxTabWidth) {
                    runs++;
                    currentRunWidth = 0;
                }
                currentRunWidth += tabWidth;
            }
            runHeight = ui.calculateTabAreaHeight(tabPlacement, runs, currentRunHeight);
        }
        return runHeight;
    }

    /**
     * Vertical counterpart of computeRunsHeight, packing tab heights against maxTabHeight; unlike
     * it, this also stores calculateMaxTabWidth into ui.maxTabWidth.
     */
    protected int computeRunsWidth(int tabPlacement, int maxTabHeight) {
        int tabCount = ui.tabPane.getTabCount();
        int runWidth = 0;
        if(tabCount > 0) {
            int runs = 1;
            int currentRunHeight = 0;

            ui.maxTabWidth = ui.calculateMaxTabWidth(tabPlacement);
            for(int i = 0; i < tabCount; i++) {
                FontMetrics metrics = ui.getFontMetrics(i);
                int tabHeight = ui.calculateTabHeight(tabPlacement, i, metrics);
                if(currentRunHeight != 0 && currentRunHeight + tabHeight > maxTabHeight) {
                    runs++;
                    currentRunHeight = 0;
                }
                currentRunHeight += tabHeight;
            }
            runWidth = ui.calculateTabAreaWidth(tabPlacement, runs, ui.maxTabWidth);
        }
        return runWidth;
    }

    /**
     * Placement, insets, selection and the visible component are read before the lock. Inside it
     * the run state is rebuilt, the selected tab's component becomes visible, the children are
     * sized and the tab components are placed.
     */
    public void layoutContainer(Container parent) {
        int tabPlacement = ui.tabPane.getTabPlacement();
        Insets insets = ui.tabPane.getInsets();
        int selectedIndex = ui.tabPane.getSelectedIndex();
        Component visibleComponent = ui.getVisibleComponent();

        synchronized (this) {

            // Refresh if necessary
            ui.ensureCurrentLayout();

            // Calculate bounds within which a tab run must fit
            resetRuns();

            // this is the case that all tabs are removed
            if(selectedIndex < 0) {
                // With no selected tab the visible component is cleared and no child bounds are
                // set.
                if(visibleComponent != null) {
                    ui.setVisibleComponent(null);
                }
            } else {
                int tw = 0, th = 0; // tab area size
                int cx, cy, cw, ch; // content area bounds
                Insets contentInsets = ui.getContentBorderInsets(tabPlacement);

                Component selectedComponent = ui.tabPane.getComponentAt(selectedIndex);

                boolean shouldChangeFocus = false;

                // A selected tab without a component keeps the current
                // visible component.
                if(selectedComponent != null) {
                    // Focus follows the switch only when the outgoing visible component held focus
                    // and the pane allows automatic focus requests.
                    if(selectedComponent != visibleComponent && visibleComponent != null) {
                        if(ComponentUtils.containsFocus(visibleComponent)) {
                            if(ui.tabPane.isAutoRequestFocus()) {
                                shouldChangeFocus = true;
                            }
                        }
                    }
                    ui.setVisibleComponent(selectedComponent);
                }

                Rectangle bounds = ui.tabPane.getBounds();
                int numChildren = ui.tabPane.getComponentCount();

                if(numChildren > 0) {
                    // The content origin shifts past the tab area only for LEFT and TOP; for RIGHT
                    // and BOTTOM the tab area lies after the content, so its size is only
                    // subtracted below. On the axis the placement doesn't use, tw or th stays
                    // zero.
                    switch(tabPlacement) {
                        case SwingConstants.LEFT:
                            tw = ui.calculateTabAreaWidth(tabPlacement,
                                                          ui.runCount,
                                                          ui.maxTabWidth);
                            cx = insets.left + tw + contentInsets.left;
                            cy = insets.top + contentInsets.top;
                            break;
                        case SwingConstants.RIGHT:
                            tw = ui.calculateTabAreaWidth(tabPlacement,
                                                          ui.runCount,
                                                          ui.maxTabWidth);
                            cx = insets.left + contentInsets.left;
                            cy = insets.top + contentInsets.top;
                            break;
                        case SwingConstants.BOTTOM:
                            th = ui.calculateTabAreaHeight(tabPlacement,
                                                           ui.runCount,
                                                           ui.maxTabHeight);
                            cx = insets.left + contentInsets.left;
                            cy = insets.top + contentInsets.top;
                            break;
                        case SwingConstants.TOP:
                        default:
                            th = ui.calculateTabAreaHeight(tabPlacement,
                                                           ui.runCount,
                                                           ui.maxTabHeight);
                            cx = insets.left + contentInsets.left;
                            cy = insets.top + th + contentInsets.top;
                            break;
                    }
                    // Example: bounds 400x300, TOP placement, th 30, and pane and content insets
                    // of 2 and 1 on every side give cw = 400 - 0 - 4 - 2 = 394 and ch = 300 - 30 -
                    // 4 - 2 = 264.
                    cw = bounds.width - tw - insets.left - insets.right - contentInsets.left - contentInsets.right;
                    ch = bounds.height - th - insets.top - insets.bottom -
                         contentInsets.top - contentInsets.bottom;
                    for(int i = 0; i < numChildren; i++) {
                        Component child = ui.tabPane.getComponent(i);
                        // The tab area child spans the tab extent plus both sets of insets across
                        // the placement axis, and the full pane size along it; in the example
                        // above it is 400 wide and 30 + 4 + 2 = 36 high.
                        if(child == ui.tabAreaComponent) {
                            int tabAreaWidth = tw + insets.left + insets.right + contentInsets.left + contentInsets.right;
                            int tabAreaHeight = th + insets.top + insets.bottom + contentInsets.top + contentInsets.bottom;

                            // account for no tabs
                            if(tw == 0)
                                tabAreaWidth = bounds.width;
                            if(th == 0)
                                tabAreaHeight = bounds.height;

                            // the tab area sits at the far edge for bottom and right placement
                            int sx = 0, sy = 0;
                            // For BOTTOM, a 300 high pane with a 36 high tab area puts that area
                            // at y 264; RIGHT does the same along x.
                            if(tabPlacement == SwingConstants.BOTTOM)
                                sy = bounds.height - tabAreaHeight;
                            else if(tabPlacement == SwingConstants.RIGHT)
                                sx = bounds.width - tabAreaWidth;

                            child.setBounds(sx, sy,
                                            tabAreaWidth, tabAreaHeight);
                        } else {
                            child.setBounds(cx, cy, cw, ch);
                        }
                    }
                }

                // Tab components are placed after resetRuns above has recomputed the tab
                // rectangles.
                layoutTabComponents();
                if(shouldChangeFocus) {
                    // If the visible component takes no focus, the pane tries requestFocusInWindow
                    // and then a plain requestFocus.
                    if(!ui.requestFocusForVisibleComponent()) {
                        if(!ui.tabPane.requestFocusInWindow()) {
                            ui.tabPane.requestFocus();
                        }
                    }
                }
            }
        }
    }

    /**
     * Has the ui provide a rectangle for every tab, then recomputes all runs. Both size queries
     * and layout call this first, so even a size query rewrites the ui run state.
     */
    public void resetRuns() {
        int tabCount = ui.tabPane.getTabCount();
        ui.assureRectsCreated(tabCount);
        int tabPlacement = ui.tabPane.getTabPlacement();
        computeTabRuns(tabPlacement, tabCount);
    }
    
    /**
     * Places each custom tab component at its preferred size, centred in its tab's bounds minus
     * the tab insets. delta turns tab pane coordinates into tab area coordinates by subtracting
     * that component's location, translated further when scrollable layout is on. Example: a tab
     * at 10,0 sized 80x30, with insets of 2 on every side and a 40x16 component, has an inner size
     * of 76x26 and puts the component at 10 + 2 + 18 = 30, 0 + 2 + 5 = 7, before delta and the
     * label shifts are added.
     */
    final void layoutTabComponents() {
        if(ui.tabAreaComponent == null) {
            return;
        }
        Rectangle tabRect = new Rectangle();
        Point delta = new Point(-ui.tabAreaComponent.getX(), -ui.tabAreaComponent.getY());
        if(ui.scrollableTabLayoutEnabled()) {
            // translate the delta into tab panel coordinates
            ui.translatePointToTabPanel(0, 0, delta);
        }

        // Center each tab component within its tab
        for(int i = 0; i < ui.tabPane.getTabCount(); i++) {
            // Tabs yield no component unless SystemInfo reports support, and tabs without one are
            // skipped.
            Component c = SystemInfo.isTabComponentSupported() ? ui.tabPane.getTabComponentAt(i) : null;
            if(null != c) {
                ui.getTabBounds(i, tabRect);
                Dimension size = c.getPreferredSize();
                Point location = new Point(tabRect.x, tabRect.y);
                Insets padder = ui.getTabInsets(ui.tabPane.getTabPlacement(), i);
                location.x += padder.left;
                location.y += padder.top;
                // center component
                int w = tabRect.width - padder.left - padder.right;
                int h = tabRect.height - padder.top - padder.bottom;
                location.x += (w - size.width) / 2;
                location.y += (h - size.height) / 2;

                location.x += delta.x;
                location.y += delta.y;

                int tabPlacement = ui.tabPane.getTabPlacement();
                boolean isSelected = (i == ui.tabPane.getSelectedIndex());
                // The ui's label shift for this tab, which may differ when the tab is selected, is
                // added last.
                location.x += ui.getTabLabelShiftX(tabPlacement, i, isSelected);
                location.y += ui.getTabLabelShiftY(tabPlacement, i, isSelected);
                c.setBounds(location.x, location.y, size.width, size.height);
            }
        }
    }

    /**
     * Fills ui.rects, ui.tabRuns, runCount and selectedRun for the current pane size. Tabs are
     * laid out in index order along the run axis from a start point and wrap at rowEnd; the run
     * axis is x for TOP and BOTTOM and y for LEFT and RIGHT.
     */
    protected void computeTabRuns(int tabPlacement, int tabCount) {
        Dimension size = ui.tabPane.getSize();
        Insets contentInsets = ui.getTabAreaInsets(tabPlacement);
        int selectedIndex = ui.tabPane.getSelectedIndex();
        Insets insets = ui.tabPane.getInsets();
        boolean verticalTabRuns = tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT;

        boolean leftToRight =
                ui.tabPane.getComponentOrientation().isLeftToRight();

        int maxTabHeight = ui.calculateMaxTabHeight(tabPlacement);
        int tabRunOverlay;
        int x;
        int y;
        int rowEnd;

        // RIGHT and BOTTOM start one tab width or height in from the far edge, because their runs
        // are stacked inward from there; rowEnd is the far end of the run axis, less the insets.
        switch(tabPlacement) {
            case SwingConstants.LEFT:
                ui.maxTabWidth = ui.calculateMaxTabWidth(tabPlacement);
                x = insets.left + contentInsets.left;
                y = insets.top + contentInsets.top;
                rowEnd = size.height - (insets.bottom + contentInsets.bottom);
                break;
            case SwingConstants.RIGHT:
                ui.maxTabWidth = ui.calculateMaxTabWidth(tabPlacement);
                x = size.width - insets.right - contentInsets.right - ui.maxTabWidth;
                y = insets.top + contentInsets.top;
                rowEnd = size.height - (insets.bottom + contentInsets.bottom);
                break;
            case SwingConstants.BOTTOM:
                ui.maxTabHeight = maxTabHeight;
                x = insets.left + contentInsets.left;
                y = size.height - insets.bottom - contentInsets.bottom - ui.maxTabHeight;
                rowEnd = size.width - (insets.right + contentInsets.right);
                break;
            case SwingConstants.TOP:
            default:
                ui.maxTabHeight = maxTabHeight;
                x = insets.left + contentInsets.left;
                y = insets.top + contentInsets.top;
                rowEnd = size.width - (insets.right + contentInsets.right);
        }

        tabRunOverlay = ui.getTabRunOverlay(tabPlacement);

        // Run state is reset before the empty check, so zero tabs leave runCount at 0 and
        // selectedRun at -1.
        ui.runCount = 0;
        ui.selectedRun = -1;

        if(tabCount == 0) {
            return;
        }
        // Tab Runs are listed in display order and the tabs in each run are listed in index order
        // Determine where runs should be and where tabs in each run should be located
        for(int i = 0; i < tabCount; i++) {
            FontMetrics metrics = ui.getFontMetrics(i);
            Rectangle r = ui.rects[i];
            if(!verticalTabRuns) {
                // The first tab opens run 0 and resets maxTabWidth, which is then rebuilt from the
                // measured widths.
                if(i > 0) {
                    r.x = ui.rects[i - 1].x + ui.rects[i - 1].width;
                } else {
                    ui.tabRuns[0] = 0;
                    ui.runCount = 1;
                    ui.maxTabWidth = 0;
                    r.x = x; // initialize first tab x
                }
                r.width = ui.calculateTabWidth(tabPlacement, i, metrics);
                ui.maxTabWidth = Math.max(ui.maxTabWidth, r.width);
                /* At this point the run is exceeding the maximum width and so is
                   * invalid. Unless the tab starts the row, start a new run with it.
                   */
                if(r.x != (2 + insets.left) && r.x + r.width > rowEnd) {

                    // Wrap tab to next row
                    if(ui.runCount > ui.tabRuns.length - 1) {
                        ui.expandTabRunsArray();
                    }
                    ui.tabRuns[ui.runCount] = i;
                    ui.runCount++;
                    r.x = x;
                }
                // Initialize y position in case there's just one run
                r.y = y;
                r.height = ui.maxTabHeight;
            } else {
                if(i > 0) {
                    r.y = ui.rects[i - 1].y + ui.rects[i - 1].height;
                } else {
                    ui.tabRuns[0] = 0;
                    ui.runCount = 1;
                    ui.maxTabHeight = 0;
                    r.y = y; // initialize first tab y
                }
                r.height = ui.calculateTabHeight(tabPlacement, i, metrics);
                ui.maxTabHeight = Math.max(ui.maxTabHeight, r.height);
                // The same wrapping test along y, where 2 plus the top inset counts as a run
                // start.
                if(r.y != (2 + insets.top) && r.y + r.height > rowEnd) {

                    // Wrap tab to next run
                    if(ui.runCount > ui.tabRuns.length - 1) {
                        ui.expandTabRunsArray();
                    }
                    ui.tabRuns[ui.runCount] = i;
                    ui.runCount++;
                    r.y = y;
                }
                // Initialize x position in case there's just one row
                r.x = x;
                r.width = ui.maxTabWidth;
            }
            // Provisional; it is looked up again after adjustRuns, because tabs can move between
            // runs.
            if(i == selectedIndex) {
                ui.selectedRun = ui.runCount - 1;
            }
        }

        if(ui.runCount > 1) {
            // Need to readjust and center runs appropriately
            adjustRuns(tabPlacement, tabCount, verticalTabRuns ? y : x, rowEnd);
            ui.selectedRun = ui.getRunForTab(tabCount, selectedIndex);

            // The ui decides whether the selected run is rotated to index 0.
            if(ui.shouldRotateTabRuns(tabPlacement)) {
                rotateRuns(tabPlacement, ui.selectedRun);
            }
        }

        // Assigns each run's cross-axis position, from the last run to the first. Run runCount-1
        // sits at the start point, and each earlier run lies one tab height or width further on,
        // less the overlay; BOTTOM and RIGHT step backwards.
        for(int i = ui.runCount - 1; i >= 0; i--) {
            int start = ui.tabRuns[i];
            int next = ui.tabRuns[i == (ui.runCount - 1) ? 0 : i + 1];
            // A run ends one before the next run's first tab; when that start is 0, the run goes
            // to the last tab.
            int end = (next != 0 ? next - 1 : tabCount - 1);
            if(!verticalTabRuns) {
                for(int j = start; j <= end; j++) {
                    Rectangle r = ui.rects[j];
                    r.y = y;
                    r.x += ui.getTabRunIndent(tabPlacement, i);
                }
                // Runs that the ui asks to pad are stretched to reach rowEnd.
                if(ui.shouldPadTabRun(tabPlacement, i)) {
                    expandRun(tabPlacement, start, end, rowEnd);
                }
                if(tabPlacement == SwingConstants.BOTTOM) {
                    // Example: maxTabHeight 30 and overlay 2 put each run 28 pixels from the one
                    // before.
                    y -= (ui.maxTabHeight - tabRunOverlay);
                } else {
                    y += (ui.maxTabHeight - tabRunOverlay);
                }
            } else {
                for(int j = start; j <= end; j++) {
                    Rectangle r = ui.rects[j];
                    r.x = x;
                    r.y += ui.getTabRunIndent(tabPlacement, i);
                }
                if(ui.shouldPadTabRun(tabPlacement, i)) {
                    expandRun(tabPlacement, start, end, rowEnd);
                }

                if(tabPlacement == SwingConstants.RIGHT) {
                    x -= (ui.maxTabWidth - tabRunOverlay);
                } else {
                    x += (ui.maxTabWidth - tabRunOverlay);
                }
            }
        }

        // Pad the selected tab so that it appears raised in front
        padSelectedTab(tabPlacement, selectedIndex);

        // if right to left and tab placement on the top or
        // the bottom, flip x positions and adjust by widths
        if(!leftToRight && !verticalTabRuns) {
            // Mirrors horizontal tabs inside the right margin, so with a margin of 300 a tab at x
            // 10 with width 50 moves to 240.
            int rightMargin = size.width - (insets.right + contentInsets.right);
            for(int i = 0; i < tabCount; i++) {
                ui.rects[i].x = rightMargin - ui.rects[i].x - ui.rects[i].width;
            }
        }
    }

    /**
     * Rotates tabRuns left once for each run before the selected one, bringing the selected run to
     * index 0; starts [0, 3, 6] with selectedRun 2 become [6, 0, 3].
     */
    protected void rotateRuns(int tabPlacement, int selectedRun) {
        for(int i = 0; i < selectedRun; i++) {
            int save = ui.tabRuns[0];
            for(int j = 1; j < ui.runCount; j++) {
                ui.tabRuns[j - 1] = ui.tabRuns[j];
            }
            ui.tabRuns[ui.runCount - 1] = save;
        }
    }

    /**
     * Rebalances runs by pulling the last tab of the previous run into a run that leaves too much
     * space before max. Starting at the last run, i walks down to 1, then returns to the last run
     * with the weight raised by 0.25; the loop ends only when the last run fits. Example:
     * maxTabWidth 80 at weight 1.25 allows 100 spare pixels, so a run ending at 150 with max 300
     * leaves 150 and takes a tab.
     */
    protected void adjustRuns(int tabPlacement, int tabCount, int start, int max) {
        int runCount = ui.runCount;
        boolean verticalTabRuns = tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT;
        int i = runCount - 1;
        boolean keepAdjusting = true;
        double weight = 1.25;
        // Move tabs from earlier runs into later runs while the later runs
        // leave too much space, starting from the last run
        while(keepAdjusting) {
            int lastTabInRun =
                    ui.lastTabInRun(tabCount, i);
            int firstTabInRun =
                    ui.lastTabInRun(tabCount, i - 1);// i could be 0
            int runStart = 0;
            int runEnd = 0;
            int delta = 0;
            if(!verticalTabRuns) {
                runStart = ui.rects[lastTabInRun].x + ui.rects[lastTabInRun].width;
                delta = (int) ((ui.maxTabWidth) * (weight));
                runEnd = max;
            } else {
                runStart = ui.rects[lastTabInRun].y + ui.rects[lastTabInRun].height;
                // At the same weight, vertical runs allow twice as much spare space as horizontal
                // ones.
                delta = (int) ((ui.maxTabHeight) * (weight) * 2.0);
                runEnd = max;
            }
            if(runEnd - runStart > delta) {
                // The run leaves too much space, so move the last tab
                // of the previous run into it
                ui.tabRuns[i] = firstTabInRun;
                if(!verticalTabRuns) {
                    ui.rects[firstTabInRun].x = start;
                } else {
                    ui.rects[firstTabInRun].y = start;
                }
                for(int j = firstTabInRun + 1; j <= lastTabInRun; j++) {
                    if(!verticalTabRuns) {
                        ui.rects[j].x = ui.rects[j - 1].x + ui.rects[j - 1].width;
                    } else {
                        ui.rects[j].y = ui.rects[j - 1].y + ui.rects[j - 1].height;
                    }
                }
            } else {
                if(i == ui.runCount - 1) {
                    keepAdjusting = false;
                }
            }
            if((i - 1) > 0) {
                i--;
            } else {
                i = ui.runCount - 1;
                weight += .25;
            }
        }
    }

    /**
     * Stretches a run's tabs until the run reaches max: each size grows by the ratio of spare
     * space to run length, and positions are reflowed. Example: a run from 20 to 220 with max 300
     * has nudge 80 and weight 0.4, so a 50 wide tab becomes 70. r is the same object as
     * rects[last], so it is already reflowed when its size is set to end exactly at max, which
     * absorbs rounding.
     */
    protected void expandRun(int tabPlacement, int start, int last, int max) {
        Rectangle r = ui.rects[last];

        if(tabPlacement == SwingConstants.TOP || tabPlacement == SwingConstants.BOTTOM) {
            int runWidth = (r.x + r.width) - ui.rects[start].x;
            int nudge = max - (r.x + r.width);
            float weight = ((float) nudge) / runWidth;

            for(int j = start; j <= last; j++) {
                Rectangle rect = ui.rects[j];
                if(j > start) {
                    rect.x = ui.rects[j - 1].x + ui.rects[j - 1].width;
                }
                int width = rect.width;
                rect.width += Math.round(width * weight);
            }
            r.width = max - r.x; // At last ensure run fills to edge

        } else {
            int runHeight = (r.y + r.height) - ui.rects[start].y;
            int nudge = max - (r.y + r.height);
            float weight = (float) nudge / (float) runHeight;
            for(int j = start; j <= last; j++) {
                Rectangle rect = ui.rects[j];
                if(j > start) {
                    rect.y = ui.rects[j - 1].y + ui.rects[j - 1].height;
                }
                int height = rect.height;
                rect.height += Math.round(height * weight);
            }
            r.height = max - r.y; // At last ensure run fills to edge
        }
    }

    /**
     * Grows the selected tab outward by the ui's pad insets; with top 2, left 2, bottom 1 and
     * right 2 it moves up and left by 2 and gains 4 in width and 3 in height. With no selection,
     * no rectangle changes.
     */
    protected void padSelectedTab(int tabPlacement, int selectedIndex) {
        if(selectedIndex >= 0) {
            Rectangle selectedRect = ui.rects[selectedIndex];
            Insets padInsets = ui.getSelectedTabPadInsets(tabPlacement);
            selectedRect.x -= padInsets.left;
            selectedRect.width += (padInsets.left + padInsets.right);
            selectedRect.y -= padInsets.top;
            selectedRect.height += (padInsets.top + padInsets.bottom);
        }
    }
}
