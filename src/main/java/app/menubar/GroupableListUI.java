/*
 * Swing list UI that lays out a GroupableList's model as groups: each group header row spans the
 * list width, and the items after it are stacked vertically, wrapped into a fixed number of
 * columns, or placed in one horizontal row, depending on the layout orientation. updateLayoutState
 * measures the item renderers, computeCellSizes picks the cell height and column count, and
 * buildLayoutInfo walks the model once to record each header's rectangle in cellRectangles and
 * each visual row as a UnitIndexRange in layoutInfos. Painting, hit testing and bounds queries
 * call maybeUpdateLayoutState first, which rebuilds that shared state only while
 * updateLayoutStateNeeded is nonzero. The property and selection handlers set that flag, keep the
 * cached orientation fields in step and track the selected item's offset within its layout row.
 */
package app.menubar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicListUI;

import app.undo.GroupableList;
import app.undo.GroupableListModel;
import java.beans.PropertyChangeEvent;
import javax.swing.event.ListSelectionEvent;

// List UI that lays out the rows in groups, each group starting with a header row.
public class GroupableListUI extends BasicListUI {

    private int lastHeight;  // JList.getHeight() at time of the last layout
    private int lastWidth;   // JList.getWidth()  at time of the last layout
    /**
     * Rectangles are stored without the list insets, and their y is the running total of
     * everything laid out above, so getCellRectangle adds insets.top and replaces x and width
     * itself.
     */
    protected Map<Integer, Rectangle> cellRectangles; // bounds of the group header rows, keyed by row
    /**
     * Cached copy of the list's layout orientation, refreshed in installDefaults and by the
     * property handler; besides the JList constants it can be 3, the mode that puts a whole group
     * in one row.
     */
    int layoutOrientation;
    /**
     * Cells per layout row: 1 for VERTICAL, the list's getLayoutColumnCount for the two wrap
     * modes, Integer.MAX_VALUE for mode 3, and 0 when the model is empty.
     */
    private int columnCount;
    boolean leftToRight = true; // copy of list.getComponentOrientation().isLeftToRight();
    /**
     * Preferred size of the whole list including insets, rebuilt in place by buildLayoutInfo and
     * handed out directly by getPreferredSize.
     */
    private Dimension layoutSize;
    /**
     * One entry per visual row from top to bottom, headers included, each with its first model
     * index, its cell count and its origin (y without insets); hit testing and row navigation read
     * it.
     */
    List<UnitIndexRange> layoutInfos;
    /**
     * Holds only the header entries; they are the same objects that are also added to layoutInfos.
     */
    private List<UnitIndexRange> groupInfos;
    /**
     * Offset of the selected item within its layout row, as computed by getRowOffset; -1 when
     * nothing is selected.
     */
    int selectedRow;
    /**
     * While true, the selection handler leaves selectedRow unchanged.
     */
    boolean needsLayout;

    static {
        // Runs once at class load and puts a shared TooltipCellRenderer into the UIManager
        // defaults under the header renderer key.
        Object groupHeaderRenderer = new TooltipCellRenderer();
        UIManager.put("GroupableList.headerRenderer" , groupHeaderRenderer);
    }

    /**
     * Fills the given bindings with one ListNavigationAction per action name: row, column and
     * group moves, first/last row, scrolling, and the selection commands, most in plain,
     * ExtendSelection and ChangeLead forms.
     */
    public static void registerActions(ActionBindings map)
    {
        map.put(new ListNavigationAction("selectPreviousColumn"));
        map.put(new ListNavigationAction("selectPreviousColumnExtendSelection"));
        map.put(new ListNavigationAction("selectPreviousColumnChangeLead"));
        map.put(new ListNavigationAction("selectNextColumn"));
        map.put(new ListNavigationAction("selectNextColumnExtendSelection"));
        map.put(new ListNavigationAction("selectNextColumnChangeLead"));
        map.put(new ListNavigationAction("selectPreviousRow"));
        map.put(new ListNavigationAction("selectPreviousRowExtendSelection"));
        map.put(new ListNavigationAction("selectPreviousRowChangeLead"));
        map.put(new ListNavigationAction("selectNextRow"));
        map.put(new ListNavigationAction("selectNextRowExtendSelection"));
        map.put(new ListNavigationAction("selectNextRowChangeLead"));
        map.put(new ListNavigationAction("selectPreviousGroup"));
        map.put(new ListNavigationAction("selectPreviousGroupExtendSelection"));
        map.put(new ListNavigationAction("selectPreviousGroupChangeLead"));
        map.put(new ListNavigationAction("selectNextGroup"));
        map.put(new ListNavigationAction("selectNextGroupExtendSelection"));
        map.put(new ListNavigationAction("selectNextGroupChangeLead"));
        map.put(new ListNavigationAction("selectFirstRow"));
        map.put(new ListNavigationAction("selectFirstRowExtendSelection"));
        map.put(new ListNavigationAction("selectFirstRowChangeLead"));
        map.put(new ListNavigationAction("selectLastRow"));
        map.put(new ListNavigationAction("selectLastRowExtendSelection"));
        map.put(new ListNavigationAction("selectLastRowChangeLead"));
        map.put(new ListNavigationAction("scrollUp"));
        map.put(new ListNavigationAction("scrollUpExtendSelection"));
        map.put(new ListNavigationAction("scrollUpChangeLead"));
        map.put(new ListNavigationAction("scrollDown"));
        map.put(new ListNavigationAction("scrollDownExtendSelection"));
        map.put(new ListNavigationAction("scrollDownChangeLead"));
        map.put(new ListNavigationAction("selectAll"));
        map.put(new ListNavigationAction("clearSelection"));
        map.put(new ListNavigationAction("addToSelection"));
        map.put(new ListNavigationAction("toggleAndAnchor"));
        map.put(new ListNavigationAction("extendTo"));
        map.put(new ListNavigationAction("moveSelectionTo"));
    }

    @Override
    public void uninstallUI(JComponent list){
        // Resetting the recorded size to -1 makes the next paint in a wrap mode see a size change,
        // and dropping the layout lists forces them to be reallocated by resetLayoutInfo.
        super.uninstallUI(list);

        lastHeight = -1;
        lastWidth = -1;
        layoutInfos = null;

        groupInfos = null;
    }

    @Override
    protected void installDefaults() {
        // A header renderer is only supplied when none is set: with no cell renderer it falls back
        // to the UIManager default, otherwise the list's cell renderer is wrapped in a
        // TooltipCellRenderer.
        super.installDefaults();
        GroupableList glist = (GroupableList) this.list;
        if (glist.getHeaderRenderer() == null) {
            ListCellRenderer renderer = glist.getCellRenderer();
            if (renderer == null) {
                glist.setHeaderRenderer((ListCellRenderer) UIManager.get("GroupableList.cellRenderer"));
            } else {
                glist.setHeaderRenderer(new TooltipCellRenderer(renderer));
            }
        }

        layoutOrientation = glist.getLayoutOrientation();
        leftToRight = glist.getComponentOrientation().isLeftToRight();
    }

    @Override
    protected void uninstallDefaults(){
        GroupableList glist = (GroupableList) this.list;
        // Only a renderer marked as UIResource is removed, so a header renderer that the
        // application set itself survives switching the look and feel.
        if (glist.getHeaderRenderer() instanceof UIResource) {
            glist.setHeaderRenderer(null);
        }
        super.uninstallDefaults();
    }

    @Override
    protected void installListeners(){
        super.installListeners();
        // The base class has just attached its own handlers; they are detached and replaced with
        // the subclasses below so that layout flags and selectedRow are maintained by this UI.
        list.removePropertyChangeListener(propertyChangeListener);
        list.getSelectionModel().removeListSelectionListener(listSelectionListener);
        propertyChangeListener = new ListPropertyChangeHandler(this);
        listSelectionListener = new ListSelectionUpdater(this);
        list.addPropertyChangeListener(propertyChangeListener);
        list.getSelectionModel().addListSelectionListener(listSelectionListener);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        list.removePropertyChangeListener(propertyChangeListener);
        propertyChangeListener = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // In the wrap modes the layout depends on the list's current height or width, so a size
        // differing from the one recorded by computeCellSizes marks the layout stale before
        // painting; any nonzero bit makes maybeUpdateLayoutState rebuild.
        switch(layoutOrientation){
            case JList.VERTICAL_WRAP:
                if (list.getHeight() != lastHeight) {
                    updateLayoutStateNeeded |= 0x100; // height changed
                    revalidateAndRepaint();
                }
                break;
            case JList.HORIZONTAL_WRAP:
                if (list.getWidth() != lastWidth) {
                    updateLayoutStateNeeded |= 0x200; // width changed
                    revalidateAndRepaint();
                }
                break;
        }
        // The rebuild has to happen before the loop because getCellRectangle reads cellRectangles,
        // cellHeights, cellWidth and columnCount.
        maybeUpdateLayoutState();

        GroupableList glist = (GroupableList) list;
        ListCellRenderer renderer = glist.getCellRenderer();
        ListCellRenderer hRenderer = glist.getHeaderRenderer();
        GroupableListModel model = glist.getGroupableModel();
        ListSelectionModel selModel = glist.getSelectionModel();
        int lead = glist.getLeadSelectionIndex();
        int rowCount = model.getSize();

        for (int row = 0; row < rowCount; row++) {
                Rectangle bounds = getCellRectangle(glist, row);
                // Header rows are painted with the header renderer and all other rows with the
                // cell renderer; a row whose renderer is null is skipped and leaves its area
                // unpainted.
                ListCellRenderer rend = model.isGroupHeader(row) ? hRenderer : renderer;
                if(rend != null)
                    paintCell(g, row, bounds, rend, model, selModel, lead);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        maybeUpdateLayoutState();
        // Returns the layout's own Dimension, which the next rebuild resets and refills in place.
        return layoutSize;
    }


    public static ComponentUI createUI(JComponent c) {
        return new GroupableListUI();
    }


    // ------------------- Row Translation Methods -------------------


    @Override
    public int locationToIndex(JList list, Point location) {
        maybeUpdateLayoutState();
        // Hit testing goes through layoutInfos rather than the base class, so a point above every
        // row maps to index 0 and a point below the last row maps into that row.
        return pointToIndex(location.x, location.y);
    }

    public int pointToRow(JList list, Point location){
        int index = locationToIndex(list, location);
        // Converts the model index under the point into the index of its layout row; -1 from
        // locationToIndex stays -1.
        index = findLayoutIndex(index);
        return index;
    }

    @Override
    public Point indexToLocation(JList list, int index) {
        maybeUpdateLayoutState();
        // The returned point already includes the insets, since getCellRectangle adds them.
        Rectangle rowBounds = getCellRectangle(list, index);
        return (rowBounds != null) ? new Point(rowBounds.x, rowBounds.y)
                : null;
    }

    @Override
    public Rectangle getCellBounds(JList list, int index1, int index2){
        maybeUpdateLayoutState();
        // Both indices are clamped to the last model index, so a range such as 3..99 on a 10-row
        // model becomes 3..9.
        int minIndex = Math.min(list.getModel().getSize() -1, Math.min(index1, index2));
        int maxIndex = Math.min(list.getModel().getSize() -1, Math.max(index1, index2));
        if (minIndex >= list.getModel().getSize()) {
            return null;
        }
        // getCellRectangle returns a new Rectangle on every call, so widening minBounds below does
        // not touch the stored header rectangles.
        Rectangle minBounds = getCellRectangle(list, minIndex);
        if (minBounds == null) {
            return null;
        }
        if (minIndex == maxIndex) {
            return minBounds;
        }
        Rectangle maxBounds = getCellRectangle(list, maxIndex);

        if(maxBounds != null){
            // When the range spans more than one layout row in the horizontal modes, the first
            // cell is widened to the full list width before the union, so the result covers every
            // row in between; VERTICAL_WRAP always returns the whole list, and VERTICAL widens to
            // full height when the two cells sit in different columns.
            if (layoutOrientation == JList.HORIZONTAL_WRAP || layoutOrientation == 3) {
                int row1 = findLayoutIndex(minIndex);
                int row2 = findLayoutIndex(maxIndex);
                if (row1 != row2) {
                    minBounds.x = 0;
                    minBounds.width = list.getWidth();
                }
            } else if (layoutOrientation == JList.VERTICAL_WRAP){
                minBounds.setBounds(0, 0, list.getWidth(), list.getHeight());
            }
            else if (minBounds.x != maxBounds.x) {
                minBounds.y = 0;
                minBounds.height = list.getHeight();
            }
            minBounds.add(maxBounds);
        }
        return minBounds;
    }

    /**
     * Computes the bounds of one model row, insets included, from the layout state: headers take
     * their stored rectangle stretched to the inner width, and items are placed below their
     * group's header according to the orientation.
     */
    public Rectangle getCellRectangle(JList list, int row) {
        maybeUpdateLayoutState();
        Rectangle bounds = new Rectangle();
        // -1 is the index used when nothing is selected or no row was hit; it yields an empty
        // rectangle.
        if(row == -1){
            return new Rectangle();
        }

        Insets insets = list.getInsets();
        GroupableList glist = (GroupableList) list;
        GroupableListModel model = glist.getGroupableModel();
        // The stored header height and y are kept, but x and width always follow the current list
        // width, so resizing does not need a rebuild for headers.
        if(model.isGroupHeader(row)){
            bounds.setBounds(cellRectangles.get(row));
            bounds.y += insets.top;
            bounds.x = insets.left;
            bounds.width = list.getWidth() - insets.left - insets.right;
            return bounds;
        }

        int groupIndex = model.getGroupIndex(row); // header row of the group that the row is in
        assert groupIndex == -1 || model.isGroupHeader(groupIndex);
        // Items that come before the first header have group index -1 and no stored rectangle; an
        // empty rectangle makes them start at the top of the list.
        Rectangle groupBounds = cellRectangles.get(groupIndex);
        if(groupBounds == null){
            assert groupIndex == -1;
            groupBounds = new Rectangle();
        }

        // Items start directly below their header; groupEnd is the first item index of the group.
        bounds.y = groupBounds.y + groupBounds.height;

        int groupEnd = groupIndex + 1;
        switch(layoutOrientation){
            case JList.VERTICAL :
                // Heights of the earlier items in the same group are summed: with a header at 0 of
                // height 20 and cellHeights[1]=16, cellHeights[2]=18, row 3 gets y = 20 + 16 + 18
                // = 54 before insets.top is added.
                for(int n = groupEnd; n < row; n++){
                    bounds.y += cellHeights != null ? cellHeights[n] : cellHeight;
                }
                bounds.y += insets.top;
                bounds.x = insets.left;
                bounds.width = list.getWidth() - insets.left - insets.right;
                bounds.height = cellHeights != null ? cellHeights[row] : cellHeight;
                break;
            case JList.VERTICAL_WRAP :
            case JList.HORIZONTAL_WRAP :
                int mainRow = row - groupEnd;
                int colCount = 0;
                if (layoutOrientation == JList.VERTICAL_WRAP) {
                    // This is the number of layout rows the group needs: header 4, items 5..11 and
                    // getGroupEnd returning 12 with three columns give (12 - 5 + 2) / 3 = 3.
                    colCount = (model.getGroupEnd(row) - groupEnd + columnCount - 1) / columnCount;
                }
                // VERTICAL_WRAP fills down the rows first and HORIZONTAL_WRAP across the columns
                // first: row 9 is mainRow 4, giving column 1, row 1 in both cases here, while row
                // 11 (mainRow 6) is column 2, row 0 in VERTICAL_WRAP and column 0, row 2 in
                // HORIZONTAL_WRAP.
                int colIndex = layoutOrientation == JList.VERTICAL_WRAP ? mainRow / colCount : mainRow % columnCount;
                int rowIndex = layoutOrientation == JList.VERTICAL_WRAP ? mainRow % colCount : mainRow / columnCount;

                // Right to left, column 0 is the rightmost cell, and higher columns move left by
                // one cell width each.
                bounds.x = (leftToRight ? insets.left : (list.getWidth() - insets.right) - cellWidth);
                bounds.y += insets.top;
                if(leftToRight)
                    bounds.x += (colIndex * cellWidth);
                else
                    bounds.x -= colIndex * cellWidth;

                bounds.y += (rowIndex * cellHeight);
                bounds.width = cellWidth;
                bounds.height = cellHeight;

                break;
            case 3: // all items of a group in a single row
                // Every item of the group shares the one row below the header, so only the
                // horizontal position changes with the item's offset in the group.
                mainRow = row - groupEnd;
                bounds.x = (leftToRight ? insets.left : (list.getWidth() - insets.right) - cellWidth);
                bounds.y += insets.top;
                if(leftToRight)
                    bounds.x += mainRow * cellWidth;
                else
                    bounds.x -= mainRow * cellWidth;

                bounds.width = cellWidth;
                bounds.height = cellHeight;
                break;
            default:
                break;
        }
        return bounds;
    }

    /**
     * Scans layout rows from the bottom and returns the first whose top (origin plus insets.top)
     * is at or above y; with closest set it ignores the row's height and returns 0 for a point
     * above all rows, otherwise a point in the gap below a row's first cell yields -1.
     */
    private int findInfoIndex(int x, int y, boolean closest) {
        Insets insets = list.getInsets();
        for (int i = layoutInfos.size() - 1; i >= 0; i--) {
            UnitIndexRange info = layoutInfos.get(i);
            int start = info.origin.y + insets.top;
            int h = cellHeights != null ? cellHeights[info.start] : cellHeight;
            if (y >= start) {
                if (closest || y < start + h) {
                    return i;
                } else {
                    return -1;
                }
            }
        }
        return closest ? 0 : -1;
    }

    /**
     * Returns the column under x within the given layout row, scanning from the row's last cell
     * toward the first so the highest column whose edge x has passed wins; x before the first
     * column gives 0 and an out-of-range row gives -1.
     */
    private int findCellIndex(int x, int row) {
        Insets insets = list.getInsets();
        if (row >= 0 && row < this.layoutInfos.size()) {
            int last = this.layoutInfos.get(row).span - 1;

            for(int i = last; i >= 0; --i) {
                if (this.leftToRight) {
                    if (x >= insets.left + i * this.cellWidth) {
                        return i;
                    }
                } else if (x <= list.getWidth() - insets.right - i * this.cellWidth) {
                    return i;
                }
            }
            return 0;
        }

        return -1;
    }

    /**
     * Combines the layout row and column found for the point into a model index through
     * getRowStart.
     */
    private int pointToIndex(int x, int y) {
        int row = findInfoIndex(x, y, true);
        int col = findCellIndex(x, row);
        return row >= 0 && col >= 0 ? this.getRowStart(col, row) : -1;
    }

    /**
     * The number of rows in which the list is laid out.
     */
    public int getRowCount()  {
        // In VERTICAL every model row is its own layout row; in the other modes the count is the
        // number of layoutInfos entries, 0 before the first layout.
        if(layoutOrientation == JList.VERTICAL){
            return list.getModel().getSize();
        }
        List<UnitIndexRange> infos = layoutInfos;
        return infos == null ? 0 : layoutInfos.size();
    }


    /**
     * Reads layoutInfos as left by the last rebuild and does not trigger one, so callers need the
     * layout to be current.
     */
    public int getRowSpan(int row)  {
        if(layoutOrientation == JList.VERTICAL){
            return 1;
        }
        UnitIndexRange info = layoutInfos == null ? null : layoutInfos.get(row);
        return info == null ? 0 : info.span;
    }

    /**
     * Maps a column position within a layout row back to a model index.
     */
    final int getRowStart(int position, int row) {
        switch(layoutOrientation) {
            case JList.VERTICAL_WRAP: {
                int first = this.layoutInfos.get(row).start;
                GroupableListModel model = (GroupableListModel) this.list.getModel();
                if (model.isGroupHeader(first)) {
                    assert position == 0;
                    return first;
                }
                int groupIndex = model.getGroupIndex(first);
                // In VERTICAL_WRAP consecutive columns in one layout row are a group's row count
                // apart: for layout row starting at 6 in a group with header 4 ending at 12 and
                // three columns, position 1 is 6 + 3 = 9.
                return first + (model.getGroupEnd(first) - groupIndex - 1 + columnCount - 1) / columnCount * position;
            }

            case JList.HORIZONTAL_WRAP:
            case 3: {
                UnitIndexRange info = this.layoutInfos.get(row);
                // The position is clamped to the row's last cell, so position 2 in a row starting
                // at 11 with span 1 returns 11.
                return info.start + Math.min(position, info.span - 1);
            }

            default:
                return row;
        }
    }

    /**
     * Returns the layout row that holds a model row, or -1 for an index outside the model.
     */
    final int findLayoutIndex(int row) {
        GroupableListModel model = (GroupableListModel) list.getModel();
        int modelSize = model.getSize();
        if (row >= 0 && row < modelSize) {
            if (layoutOrientation == JList.HORIZONTAL_WRAP || layoutOrientation == 3) {
                for (int i = layoutInfos.size() - 1; i >= 0; --i) {
                    int start = layoutInfos.get(i).start;
                    if (start <= row) return i;
                }
                return row;
            } else if (layoutOrientation == JList.VERTICAL_WRAP) {
                // The variable holds the group's header index; the header's own layout entry is
                // found first, and the item's layout row follows from its offset modulo the
                // group's row count.
                int groupEnd = model.getGroupIndex(row);
                int groupRow = -1;
                for(int i = 0; i < this.layoutInfos.size(); ++i) {
                    UnitIndexRange group = this.layoutInfos.get(i);
                    if (group.start == groupEnd) {
                        assert group.span == 1;
                        groupRow = i;
                        break;
                    }
                }
                assert groupRow != -1;

                int mainRow = row - (groupEnd + 1);
                int groupLength = model.getGroupEnd(row) - (groupEnd + 1);
                int colCount = (groupLength + columnCount - 1) / columnCount;
                // For item 9 in a group with header 4, items up to 12 and three columns: mainRow
                // 4, groupLength 7, colCount 3, so the result is the header's layout row + 1 + 1.
                return groupRow + 1 + mainRow % colCount;
            } else {
                return row;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns the column an item occupies within its layout row, which is what selectedRow stores.
     */
    final int getRowOffset(int row){
        GroupableListModel model = (GroupableListModel) list.getModel();
        int modelSize = model.getSize();
        if (row >= 0 && row < modelSize) {
            if (layoutOrientation == JList.HORIZONTAL_WRAP || layoutOrientation == 3) {
                for (int i = layoutInfos.size() - 1; i >= 0; --i) {
                    int start = layoutInfos.get(i).start;
                    if (start <= row) return row - start;
                }
                return 0;
            } else if (layoutOrientation == JList.VERTICAL_WRAP) {
                int groupEnd = model.getGroupIndex(row);
                int colCount = (model.getGroupEnd(row) - (groupEnd + 1) + columnCount - 1) / columnCount;
                // Same numbers as above: item 9 is (9 - 5) / 3 = column 1; in the horizontal modes
                // it is the distance from the layout row's first index.
                return (row - (groupEnd + 1)) / colCount;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    @Override
    protected void maybeUpdateLayoutState() {
        // The flag is cleared only after a full rebuild, and it is raised by the inherited
        // handlers as well as by this class.
        if (updateLayoutStateNeeded == 0) {
            return;
        }
        updateLayoutState();
        updateLayoutStateNeeded = 0;
    }

    /**
     * Top level layout function.
     */
    @Override
    protected void updateLayoutState() {
        /* If both JList fixedCellWidth and fixedCellHeight have been
         * set, then initialize cellWidth and cellHeight, and set
         * cellHeights to null.
         */
        int fixedCellHeight = list.getFixedCellHeight();
        int fixedCellWidth  = list.getFixedCellWidth();

        // Without a fixed width, cellWidth starts at -1 and grows to the widest item measured
        // below.
        cellWidth = (fixedCellWidth != -1) ? fixedCellWidth: -1;

        if (fixedCellHeight != -1) {
            cellHeight = fixedCellHeight;
            cellHeights = null;
        } else {
            cellHeight = -1;
            // One slot per model row; header slots stay 0 because headers are measured separately.
            cellHeights = new int[list.getModel().getSize()];
        }

        /* If either of the fixed cell sizes aren't set, then initialize
         * cellHeights by allocating an array of zeros and cellWidth by
         * finding the maximum cell width in the data model.
         */
        if ((fixedCellWidth == -1) || (fixedCellHeight == -1)) {
            GroupableListModel dataModel = (GroupableListModel) list.getModel();
            int dataModelSize = dataModel.getSize();
            ListCellRenderer renderer = list.getCellRenderer();
            ListCellRenderer headerRenderer = ((GroupableList) list).getHeaderRenderer();
            // Each item renderer is asked for its preferred size with no selection or focus;
            // headers are only fetched here and sized in buildLayoutInfo.
            for (int index = 0; index < dataModelSize; index++) {
                Object value = dataModel.getElementAt(index);
                Component cellRenderer = new JPanel();
                if (dataModel.isGroupHeader(index)) {
                    // headers are measured in buildLayoutInfo
                    cellRenderer = headerRenderer.getListCellRendererComponent(list, value, index, false, false);
                } else {
                    cellRenderer = renderer.getListCellRendererComponent(list, value, index, false, false);
                    Dimension cellSize = cellRenderer.getPreferredSize();

                    if (fixedCellWidth == -1) {
                        cellWidth = Math.max(cellSize.width, cellWidth);
                    }

                    if (fixedCellHeight == -1) {
                        cellHeights[index] = cellSize.height;
                    }
                }

                // Adding the returned component to the renderer pane keeps it parented while it is
                // measured and later painted.
                rendererPane.add(cellRenderer);
            }
        }

        // computeCellSizes must run first, because buildLayoutInfo relies on the single cellHeight
        // and on columnCount it sets for the wrap modes.
        computeCellSizes(fixedCellWidth, fixedCellHeight);
        buildLayoutInfo(fixedCellWidth, fixedCellHeight);
        // Computed last because getRowOffset reads the freshly built layoutInfos and columnCount.
        selectedRow = getRowOffset(list.getSelectedIndex());
    }

    // Builds the layout rows, the header bounds and the preferred size
    // of the list.
    protected void buildLayoutInfo(int fixedCellWidth, int fixedCellHeight) {
        // Walks the model once, alternating between a header and the run of items that follows it;
        // maxHeight is the y where the next entry starts.
        resetLayoutInfo();
        ListCellRenderer renderer = ((GroupableList) list).getHeaderRenderer();
        int maxHeight = 0;
        int index = 0;
        GroupableListModel dataModel = ((GroupableList) list).getGroupableModel();
        int dataModelSize = dataModel.getSize();

        while (index < dataModelSize) {
            // A header becomes a one-cell layout row and gets its rectangle from the header
            // renderer's preferred size; items before the first header skip this branch and are
            // handled by the scan below.
            if (dataModel.isGroupHeader(index)) {
                UnitIndexRange row = new UnitIndexRange(index);
                row.origin = new Point(0, maxHeight);
                layoutInfos.add(row);
                groupInfos.add(row);
                Dimension groupSize = renderer.getListCellRendererComponent(list, dataModel.getElementAt(index), index, false, false).getPreferredSize();
                cellRectangles.put(index, new Rectangle(0, maxHeight, groupSize.width, groupSize.height));
                maxHeight += groupSize.height;
                layoutSize.width = Math.max(layoutSize.width, groupSize.width);
                layoutSize.height += groupSize.height;
                // This moves past the header. A leading non-header item is left for the group scan below.
                index++;
            }

            switch (layoutOrientation) {
                case JList.VERTICAL: {
                    int varHeight = 0;
                    // Every item gets its own layout row at the running height, using its measured
                    // height or the fixed cell height.
                    while (index < dataModelSize && !dataModel.isGroupHeader(index)) {
                        UnitIndexRange row = new UnitIndexRange(index);
                        row.origin = new Point(0, maxHeight + varHeight);
                        layoutInfos.add(row);
                        varHeight += cellHeights != null ? cellHeights[index] : cellHeight;
                        index++;
                    }
                    maxHeight += varHeight;
                    layoutSize.height += varHeight;
                    break;
                }

                case JList.VERTICAL_WRAP:
                case JList.HORIZONTAL_WRAP: {
                    int mainRowStart = index;
                    while (index < dataModelSize && !dataModel.isGroupHeader(index)) {
                        index++;
                    }
                    int mainRowEnd = index;

                    // calc the number of rows used in layout
                    int groupLength = mainRowEnd - mainRowStart;
                    // Rounds up: seven items in three columns need (7 + 2) / 3 = 3 layout rows.
                    int calcRowCount = (groupLength + columnCount - 1) / columnCount;

                    if (layoutOrientation == JList.HORIZONTAL_WRAP) {
                        int rowIndex = 0;
                        int rowStart = mainRowStart;
                        // Full rows of columnCount items are emitted while more items remain than
                        // fit, and the last row takes the rest: items 5..11 with three columns
                        // give rows starting at 5 (3 cells), 8 (3) and 11 (1).
                        while (rowStart + columnCount < mainRowEnd) {
                            UnitIndexRange rowInfo = new UnitIndexRange(rowStart, columnCount);
                            rowInfo.origin = new Point(0, maxHeight + rowIndex * cellHeight);
                            layoutInfos.add(rowInfo);
                            rowStart += columnCount;
                            rowIndex++;
                        }
                        UnitIndexRange rowInfo = new UnitIndexRange(rowStart, mainRowEnd - rowStart);
                        assert rowIndex == calcRowCount - 1;
                        rowInfo.origin = new Point(0, maxHeight + rowIndex * cellHeight);
                        layoutInfos.add(rowInfo);
                    } else {
                        assert layoutOrientation == JList.VERTICAL_WRAP;
                        // Items run down the rows first, so layout row i starts at item start + i;
                        // with 7 items in 3 rows the remainder 1 gives row 0 three cells (5, 8,
                        // 11) and rows 1 and 2 two cells each (6, 9 and 7, 10).
                        int remainder = calcRowCount == 0 ? 0 : groupLength % calcRowCount;
                        int itemsPerRow = calcRowCount == 0 ? 0 : (groupLength + calcRowCount - 1) / calcRowCount;
                        for (int i = 0; i < calcRowCount; i++) {
                            int span = remainder != 0 ? (i < remainder ? itemsPerRow : itemsPerRow - 1) : itemsPerRow;
                            UnitIndexRange rowInfo = new UnitIndexRange(mainRowStart + i, span);
                            rowInfo.origin = new Point(0, maxHeight + i * cellHeight);
                            layoutInfos.add(rowInfo);
                        }
                    }

                    // Every wrapped row uses the single cellHeight chosen in computeCellSizes, and
                    // the width accounts for all columns even if a group uses fewer.
                    int height = calcRowCount * cellHeight;
                    maxHeight += height;
                    layoutSize.height += height;
                    layoutSize.width = Math.max(layoutSize.width, columnCount * cellWidth);
                    break;
                }

                case 3: { // all items of a group in a single row
                    int mainRowStart = index;
                    while (index < dataModelSize && !dataModel.isGroupHeader(index)) {
                        index++;
                    }
                    int len = index - mainRowStart;
                    UnitIndexRange row = new UnitIndexRange(mainRowStart, len);
                    row.origin = new Point(0, maxHeight);
                    layoutInfos.add(row);
                    // The whole group takes one row of cellHeight, and the preferred width grows
                    // to fit the longest group.
                    int groupHeight = 1 * cellHeight;
                    maxHeight += groupHeight;
                    layoutSize.height += groupHeight;
                    layoutSize.width = Math.max(layoutSize.width, len * cellWidth);
                    break;
                }

                default:
                    // An unknown orientation skips the group's items, so they get no layout rows
                    // and add no size.
                    while (index < dataModelSize && !dataModel.isGroupHeader(index)) {
                        index++;
                    }
                    break;
            }
        }

        Insets insets = list.getInsets();
        // Insets are added once at the end, so stored origins and rectangles stay inset-free.
        layoutSize.width += (insets.left + insets.right);
        layoutSize.height += (insets.top + insets.bottom);
    }

    protected void computeCellSizes(int fixedCellWidth, int fixedCellHeight) {
        int rowCount = list.getModel().getSize();
        // Recording the size used for this layout lets paint detect a later resize in the wrap
        // modes.
        lastHeight = list.getHeight();
        lastWidth = list.getWidth();
        // An empty model leaves cellHeight and cellHeights as updateLayoutState set them.
        if (rowCount == 0) {
            columnCount = 0;
            return;
        }
        // All modes other than VERTICAL place items on a grid, so the per-item heights are
        // collapsed into the tallest one, e.g. heights 16, 18 and 0 for a header give cellHeight
        // 18.
        if (layoutOrientation != JList.VERTICAL) {
            if (fixedCellHeight > 0) {
                cellHeight = fixedCellHeight;
            } else {
                // Because each cell was individually sized we need to
                // update cellHeight to be the largest size and set the
                // cellHeights array to null.
                cellHeight = 0;
                for (int index = 0; index < cellHeights.length; index++) {
                    cellHeight = Math.max(cellHeight, cellHeights[index]);
                }
                cellHeights = null;
            }
        }
        switch(layoutOrientation){
            case JList.VERTICAL:
                columnCount = 1;
                break;
            case JList.HORIZONTAL_WRAP:
            case JList.VERTICAL_WRAP:
                columnCount = ((GroupableList) list).getLayoutColumnCount();
                break;
            case 3:
                // The largest int stands for no limit, so a group is never broken over several
                // rows in this mode.
                columnCount = Integer.MAX_VALUE;  // all items of a group in a single row
                break;
            default:
                break;
        }

    }

    /**
     * Both calls are needed: revalidate makes the parent re-query the preferred size, and repaint
     * redraws with the rebuilt layout.
     */
    final void revalidateAndRepaint(){
        list.revalidate();
        list.repaint();
    }


    /**
     * Reuses the existing objects when present, so references held to layoutSize or the lists see
     * the new contents after each rebuild.
     */
    private void resetLayoutInfo(){
        if(layoutSize == null){
            layoutSize = new Dimension();
        } else {
            layoutSize.setSize(0, 0);
        }

        if(cellRectangles == null){
            cellRectangles = new LinkedHashMap<Integer, Rectangle>();
        } else {
            cellRectangles.clear();
        }

        if(layoutInfos == null){
            layoutInfos = new ArrayList<UnitIndexRange>();
        } else {
            layoutInfos.clear();
        }

        if(groupInfos == null){
            groupInfos = new ArrayList<UnitIndexRange>();
        } else {
            groupInfos.clear();
        }
    }

    /**
     * Create the InputMaps and update the ComponentInputMaps.
     */
    @Override
    protected void installKeyboardActions() {
        // Installs input maps for both focus conditions and an action map through ActionBindings
        // under the "GroupList.actionMap" key.
        InputMap inputMap = createInputMap(JComponent.WHEN_FOCUSED);
        SwingUtilities.replaceUIInputMap(list, JComponent.WHEN_FOCUSED, inputMap);

        inputMap = createInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        SwingUtilities.replaceUIInputMap(list, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);

        ActionBindings.installLazyActionMap(list, GroupableListUI.class, "GroupList.actionMap");
    }

    InputMap createInputMap(int condition) {
        // The ancestor map comes from the UIManager, or is empty if absent, and falls back to the
        // list's focus bindings through its parent.
        if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
            InputMap retMap = (InputMap) UIManager.get("GroupList.ancestorInputMap");
            if (retMap == null) {
                retMap = new InputMap();
            }
            retMap.setParent((InputMap) UIManager.get("List.focusInputMap"));
            boolean leftToRight =
                    list.getComponentOrientation().isLeftToRight();
            if (leftToRight)
                return retMap;
            else{
                // Right to left, lookups go through the right-to-left ancestor map, then the
                // right-to-left focus map, then the normal ancestor map.
                InputMap rightToLeft = (InputMap) UIManager.get("GroupList.ancestorInputMap.RightToLeft");
                if (rightToLeft == null) {
                    rightToLeft = new InputMap();
                }
                InputMap focusRightToLeft = (InputMap) UIManager.get("List.focusInputMap.RightToLeft");
                if (focusRightToLeft == null) {
                    focusRightToLeft = new InputMap();
                }
                rightToLeft.setParent(focusRightToLeft);
                focusRightToLeft.setParent(retMap);
                return rightToLeft;
            }
        } else if (condition == JComponent.WHEN_FOCUSED) {

            InputMap retMap = (InputMap) UIManager.get("List.focusInputMap");
            // Uses the cached leftToRight field, so it must be refreshed before this is called
            // after an orientation change.
            boolean rightToLeft = !this.leftToRight;
            InputMap keys;
            if (!rightToLeft) {
                return retMap;
            } else {
                keys = (InputMap) UIManager.get("List.focusInputMap.RightToLeft");
                if (keys == null) {
                    return retMap;
                } else {
                    keys.setParent(retMap);
                    retMap = keys;
                    return retMap;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Removes the keyboard bindings related to this UI.
     */
    @Override
    protected void uninstallKeyboardActions() {
        // Clears both input maps and the action map that installKeyboardActions set.
        SwingUtilities.replaceUIActionMap(list, null);
        SwingUtilities.replaceUIInputMap(list, JComponent.WHEN_FOCUSED, null);
        SwingUtilities.replaceUIInputMap(list, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
    }

    /**
     * A <code>PropertyChangeListener</code> for the list UI
     */
    static class ListPropertyChangeHandler extends BasicListUI.PropertyChangeHandler {

        /**
         * Object owning this handler
         */
        final GroupableListUI owner;

        /**
         * Constructs a new <code>ListPropertyChangeHandler</code>
         * 
         * @param owner     owner 
         */
        public ListPropertyChangeHandler(GroupableListUI owner) {
            // PropertyChangeHandler is an inner class of BasicListUI, so its constructor needs an
            // enclosing instance; the owner UI supplies it.
            owner.super();
            this.owner = owner;
        }

        /**
         * Called when a bound property has been changed in the UI
         * 
         * @param event <code>PropertyChangeEvent</code> with all the information
         *              about the property which got changed
         */
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            final String propertyName = event.getPropertyName();
            boolean layoutPropertyChanged = "layoutOrientation".equals(event.getPropertyName());

            if (layoutPropertyChanged) {
                // layout orientation changed
                owner.updateLayoutStateNeeded |= 0x80;
                // The cached orientation is refreshed before the repaint so the next layout uses
                // the new mode; the event is not passed to the base class.
                owner.layoutOrientation = owner.list.getLayoutOrientation();
                owner.revalidateAndRepaint();
                return;
            }

            layoutPropertyChanged =
                ("visibleRowCount".equals(propertyName)) ||
                ("preferredColumnCount" . equals(propertyName));

            if (layoutPropertyChanged) {
                // These properties do not affect the VERTICAL layout, so no rebuild is requested;
                // in the other modes the event is consumed here as well.
                if (owner.layoutOrientation == JList.VERTICAL) {
                    return;
                }
                owner.updateLayoutStateNeeded |= 0x80;
                owner.revalidateAndRepaint();
                return;
            }

            boolean componentOrientationPropertyChanged = "componentOrientation".equals(propertyName);

            if (componentOrientationPropertyChanged) {
                // component orientation changed
                owner.updateLayoutStateNeeded |= 0x400;
                // leftToRight must be updated before createInputMap runs, because the focused
                // input map is chosen from this field.
                owner.leftToRight = owner.list.getComponentOrientation().isLeftToRight();
                owner.revalidateAndRepaint();

                InputMap inputMap = owner.createInputMap(JComponent.WHEN_FOCUSED);
                SwingUtilities.replaceUIInputMap(owner.list, JComponent.WHEN_FOCUSED, inputMap);
                return;
            }

            // Only a repaint is requested here; no layout flag is raised.
            if ("groupCellSelectable".equals(propertyName)) {
                owner.revalidateAndRepaint();
                return;
            }

            // Any other property, such as a model or renderer change, is left to the base handler.
            super.propertyChange(event);
        }
    }

    static class ListSelectionUpdater extends BasicListUI.ListSelectionHandler {

        /**
         * Creates a new <code>ListSelectionUpdater</code>
         * 
         * @param owner   owner object
         */
        public ListSelectionUpdater(GroupableListUI owner) {
            // ListSelectionHandler is also an inner class of BasicListUI and needs the owner as
            // its enclosing instance.
            owner.super();
            this.owner = owner;
        }

        /**
         * Invoked when the selection changes in the current <code>JList</code>.
         * 
         * @param event the list selection which has changed
         */
        @Override
        public void valueChanged(ListSelectionEvent event) {
            // The layout is brought up to date first so getRowOffset reads current layoutInfos;
            // with no selection the offset becomes -1.
            owner.maybeUpdateLayoutState();
            // track the row of the newly selected index
            if (!owner.needsLayout) {
                owner.selectedRow = owner.getRowOffset(owner.list.getSelectedIndex());
            }
            super.valueChanged(event);
        }

        /**
         * Object that owns this handler
         */
        final GroupableListUI owner;
    }
}
