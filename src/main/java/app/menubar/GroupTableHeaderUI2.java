/*
 * Paints and sizes a multi-row table header where column groups sit in rows above their leaf
 * columns, and keeps column drags and resizes consistent with those groups. Painting starts in
 * paintHeader, which sets up per-pass bookkeeping; each leaf column's background pass then paints
 * every group above it once, at bounds computed from the group's columns. Row heights come from
 * renderer preferred sizes and are cached in rowHeights and heightCache until refreshHeader or
 * clearLabels invalidates them. A group resize runs in order: onResizeStart calls
 * beginGroupResize, each width change goes through setColumnWidth to applyGroupResize, and
 * mouseReleased clears the state.
 */
package app.menubar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.header.FilterHeaderUI;
import app.header.GroupHeaderRenderer;
import app.ui.BaseHeaderUI;
import layout.store.ComponentUtils;
import layout.store.GroupLabel;
import layout.store.GroupLabelFactory;
import app.table.ColumnGroup;
import app.table.ColumnGroupHeader;
import app.table.ColumnSortBase;
import app.table.ColumnUtils;
import app.table.HeaderAccessor;

/**
 * Where the header is not a ColumnGroupHeader, row counting and row sizing treat it as a single
 * row and painting and dragging defer to the decorator.
 */
public class GroupTableHeaderUI2 extends TableHeaderDecorator implements GroupHeaderRenderer {

    // Fields to track the currently dragged group
    private ColumnGroup draggedGroup;
    // Fields to track the columns being resized
    private List<TableColumn> resizingColumns;
    /**
     * Each entry is the width, at resize start, of the column at the same index in
     * resizingColumns; the two lists must stay in the same order.
     */
    private List<Integer> resizingWidths;
    /**
     * Width of the header's resizing column when the group resize began; resetDragState sets it to
     * -1.
     */
    private int resizingTotalWidth;

    // last mouse position over the header, null when the mouse is outside
    private Point mousePoint;

    // Array to store the heights of each header row
    private int[] rowHeights;
    /**
     * One wrapping label per group, created on first use by painting or measuring and discarded
     * entirely by clearLabels.
     */
    private Map<ColumnGroup, GroupLabel> labelCache;
    /**
     * Preferred height per group, filled by getGroupPreferredHeight and pruned or cleared by
     * refreshHeader.
     */
    private Map<ColumnGroup, Integer> heightCache;
    /**
     * paintColumnBackground dereferences this set and groupBounds, so paintHeader must create them
     * before any column is painted.
     */
    private Set<TableColumn> paintedColumns;
    /**
     * Screen rectangle of each group for the current paint pass, so every leaf column of a group
     * sees the same bounds.
     */
    private Map<ColumnGroup, Rectangle> groupBounds;

    public GroupTableHeaderUI2(JTableHeader h, CellRendererPane rp) {
        super(h, rp);
    }

    @Override
    public void paintHeader(Graphics g, JComponent c) {
        // Fresh collections each pass; the finally block empties them even if painting throws, so
        // no group is skipped or placed from stale bounds on the next pass.
        paintedColumns = new HashSet<TableColumn>();
        groupBounds = new HashMap<ColumnGroup, Rectangle>();
        try {
            super.paintHeader(g, c);
        } finally {
            paintedColumns.clear();
            groupBounds.clear();
        }
    }

    @Override
    protected void paintColumnBackground(Graphics g, TableColumn tc, Rectangle r) {
        // groups are painted together with their leaf columns
        if (tc instanceof ColumnGroup) {
            return;
        }
        // A column that belongs to no group has nothing painted above it here.
        Enumeration<?> en = ((ColumnGroupHeader)header).getGroupsOf(tc);
        if (en == null) {
            return;
        }
        // rh starts at the top of the header over this column's width; each group in turn takes
        // its height off the top. For group heights 20 and 18 on a 60 pixel header, rh moves to y
        // 20 with height 40, then to y 38 with height 22.
        Rectangle rh = new Rectangle(r);
        rh.y = 0;
        int heightFromPainted = 0;
        while (en.hasMoreElements()) {
            ColumnGroup cg = (ColumnGroup)en.nextElement();
            Rectangle gr = groupBounds.get(cg);
            if (gr == null) {
                gr = new Rectangle(rh);
                Dimension groupSize = cg.getPreferredSize(header.getTable());
                // The group's left edge on screen is its lowest column index in left-to-right
                // order and its highest in right-to-left order.
                int minor = header.getComponentOrientation().isLeftToRight()? cg.getMinColumnIndex(): cg.getMaxColumnIndex();
                // An index of -1 or one past the model's count leaves gr.x at this column's own x.
                if (minor >= 0 && minor < header.getColumnModel().getColumnCount()) {
                    Rectangle colRect = header.getHeaderRect(minor);
                    gr.x = colRect.x;
                }
                gr.width = groupSize.width;
                gr.height = groupSize.height;
                groupBounds.put(cg, gr);
            }
            // A group spans several leaf columns, so without this check it would be painted once
            // per column in the same pass.
            if (! paintedColumns.contains(cg)) {
                paintColumnBackground(g, cg, gr);
                paintGroupHeader(g, gr, cg);
                paintedColumns.add(cg);
            }
            // The running total of group heights is where the next, deeper group begins.
            heightFromPainted += gr.height;
            rh.height = header.getHeight() - heightFromPainted;
            rh.y = heightFromPainted;
        }
    }

    @Override
    protected TableCellRenderer rendererFor(TableColumn column) {
        TableCellRenderer renderer = null;
        if (column instanceof ColumnGroup) {
            // custom header accessor
            if (header instanceof HeaderAccessor) {
                HeaderAccessor accessor = (HeaderAccessor)header;
                if (accessor.hasGroupRenderer()) {
                    renderer = accessor.getGroupRenderer();
                }
            }
            if (renderer == null) {
                renderer = ((ColumnGroup)column).getEffectiveHeaderRenderer();
            }
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }
        }
        else {
            renderer = super.rendererFor(column);
            return renderer;
        }
        return renderer;
    }

    @Override
    protected void paintCell(Graphics g,
                             Rectangle cellRect,
                             int columnIndex,
                             Object value,
                             boolean selected,
                             boolean focus,
                             boolean leadCol) {
        // A leaf cell is painted when the header is not a ColumnGroupHeader, when it is flat, or
        // when the column's row index is below the header's row count.
        boolean paint = header instanceof ColumnGroupHeader ?
                (((ColumnGroupHeader)header).isFlat() || (header.getColumnModel() != null &&
                        columnIndex >= 0 && columnIndex < header.getColumnModel().getColumnCount() &&
                        ((header instanceof ColumnGroupHeader) &&
                         ((ColumnGroupHeader)header).getColumnRow(header.getColumnModel().getColumn(columnIndex)) <
                         ((ColumnGroupHeader)header).getRowCount()))) :
                true;
        if (paint) {
            super.paintCell(g, cellRect, columnIndex, value, selected, focus, leadCol);
        }
    }

    /**
     * Paints one group cell with its renderer and, where the group's text needs wrapping, overlays
     * a GroupLabel inside the renderer's border.
     */
    protected void paintGroupHeader(Graphics g, Rectangle cellRect, ColumnGroup cg) {
        if (labelCache == null) {
            labelCache = new HashMap<ColumnGroup, GroupLabel>();
        }
        Object value = cg.getHeaderValue();
        TableCellRenderer renderer = rendererFor(cg);
        if (renderer == null) {
            return;
        }
        int depth = getGroupDepth(cg);
        int minCol = cg.getMinColumnIndex();
        // The renderer gets the group depth as its row and a negative column, -2 minus the first
        // column index, so first column 0 gives -2 and 3 gives -5.
        Component comp = renderer.getTableCellRendererComponent(this.header.getTable(), value, false, false, depth, -2 - minCol);
        // The enabled state is only forced off; an enabled header leaves the component as the
        // renderer returned it.
        if (! header.isEnabled()) {
            comp.setEnabled(header.isEnabled());
        }
        // a wrapping label is painted instead of the renderer's text when the texts differ
        GroupLabel renderLabel = null;
        if (value != null) {
            String text = value.toString();
            // A cached label whose text differs from the header value's text marks this group for
            // the wrapping overlay.
            GroupLabel label = labelCache.get(cg);
            if (label == null) {
                label = GroupLabelFactory.create(text);
                labelCache.put(cg, label);
            }
            if (!ComponentUtils.sameText(text, label.getText())) {
                renderLabel = label;
            }
            if (comp instanceof JLabel) {
                // If the renderer shows text other than the header value, a label is built from
                // the renderer's text; when that label also differs, it replaces the cached one
                // and a deep refresh drops the stale row and group heights.
                if (! ComponentUtils.sameText(((JLabel)comp).getText(), value)) {
                    text = ((JLabel)comp).getText();
                    label = GroupLabelFactory.create(text);
                    if (!ComponentUtils.sameText(label.getText(), ((JLabel)comp).getText())) {
                        renderLabel = label;
                        labelCache.put(cg, renderLabel);
                        refreshHeader(true, true);
                    }
                }
            }
        }
        // Blanking the renderer's text lets it paint background and border while the overlay label
        // supplies the text.
        if (renderLabel != null) {
            if (comp instanceof JLabel) {
                ((JLabel)comp).setText("");
            }
        }
        // Decoration is applied around the renderer paint and removed right after, so the shared
        // renderer component is not left altered.
        decorateCell(comp, depth, minCol, cellRect);
        rendererPane.paintComponent(g, comp, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        undecorateCell(comp, depth, minCol, cellRect);

        if (renderLabel == null) {
            return;
        }
        if (! (comp instanceof JLabel)) {
            return;
        }
        // The overlay area is the cell minus the renderer border's insets, so the wrapped text
        // lines up with where the renderer would draw.
        int x = cellRect.x;
        int y = cellRect.y;
        int w = cellRect.width;
        int h = cellRect.height;
        Border border = ((JLabel)comp).getBorder();
        Insets insets = null;
        if (border != null) {
            insets = border.getBorderInsets(comp);
            if (insets != null) {
                y += insets.top;
                h -= (insets.top + insets.bottom);
                w -= (insets.left + insets.right);
                // The rectangle's x is always its left edge, so the left inset applies in
                // both orders.
                x += insets.left;
            }
        }
        // The overlay is transparent so the renderer's background already painted beneath it stays
        // visible.
        renderLabel.setOpaque(false);
        copyStyle(comp, renderLabel);
        decorateCell(renderLabel, depth, minCol, new Rectangle(x, y, w, h));
        // The label is shared through labelCache with height measuring, so its wrap width is
        // restored in a finally block after painting at the cell width.
        int savedWidth = renderLabel.getWrapWidth();
        try {
            renderLabel.setWrapWidth(w);
            renderLabel.setSize(w, h);
            rendererPane.paintComponent(g, renderLabel, header, x, y, w, h);
        } finally {
            renderLabel.setWrapWidth(savedWidth);
        }
        undecorateCell(renderLabel, depth, minCol, new Rectangle(x, y, w, h));
    }

    /**
     * Counts ancestors, so a top-level group is depth 0 and its child depth 1; the depth also
     * serves as the group's header row.
     */
    private int getGroupDepth(ColumnGroup cg) {
        ColumnGroup parent = cg.getParent();
        int depth = 0;
        while (parent != null) {
            depth++;
            parent = parent.getParent();
        }
        return depth;
    }

    @Override
    protected int getHeaderHeight() {
        if (! (header instanceof ColumnGroupHeader)) {
            return super.getHeaderHeight();
        }
        // Header height is the sum of all row heights, and each getRowHeight call may trigger a
        // recompute of the cached heights.
        int height = 0;
        int numRows = ((ColumnGroupHeader)header).getRowCount();
        for (int i = 0; i < numRows; i++) {
            height += getRowHeight(i);
        }
        return height;
    }

    @Override
    public TableColumn findColumnNearPoint(Point point, int col) {
        if (col == -1) {
            return null;
        }
        int row = ((ColumnGroupHeader)header).getRowAt(point);
        if (row < 0) {
            return null;
        }
        Rectangle r = ((ColumnGroupHeader)header).getCellBounds(row, col);
        // The cell shrinks by 3 pixels on each side; a point inside what is left is not near a
        // border.
        r.grow(-3, 0);
        if (r.contains(point)) {
            return null;
        }
        // Near the trailing half of the cell, the border belongs to col; near the leading half, to
        // col - 1. A cell at x 100 width 80 shrinks to x 103 width 74, mid 140; x 178 picks col
        // and x 101 picks col - 1 in left-to-right order.
        int mid = r.x + r.width /2;
        int columnIndex;
        if (header.getComponentOrientation().isLeftToRight()) {
            columnIndex = point.x >= mid ? col : col - 1;
        } else {
            columnIndex = point.x < mid ? col : col - 1;
        }
        // The leading edge of the first column has no column before it.
        if (columnIndex == -1) {
            return null;
        }

        return header.getColumnModel().getColumn(columnIndex);
    }

    @Override
    protected void onResizeStart(Point loc, TableColumn col) {
        if (!(header instanceof ColumnGroupHeader)) {
            return;
        }
        // The header row under the pointer together with the column's index locates the group
        // whose edge was grabbed; with no group there, the plain column resize proceeds.
        int row = ((ColumnGroupHeader)header).getRowAt(loc);
        int column = columnIndexOf(col);
        // use row and column to look for a group
        ColumnGroup cg = ((ColumnGroupHeader)header).getGroupAt(row, column);
        if (cg != null) {
            beginGroupResize(cg);
        }
    }

    /**
     * Ends group resizing, so setColumnWidth goes back to the single-column path.
     */
    private void resetDragState(MouseEvent e) {
        draggedGroup = null;
        resizingColumns = null;
        resizingWidths = null;
        resizingTotalWidth = -1;
    }

    // keeps a dragged column within the bounds of its group
    @Override
    protected void dragColumn(int dragStartColumn, int dx) {
        // The incoming dx is the whole drag distance; dragOriginX holds the offset already
        // consumed by earlier column swaps in this drag.
        dx -= dragOriginX;
        int signum = dx < 0? -1: 1;
        int demi;
        if (header.getComponentOrientation().isLeftToRight()) {
            demi = signum;
        } else {
            demi = -signum;
        }
        // startDx is the neighbour the drag heads toward: one to the right for a positive move in
        // left-to-right order, mirrored in right-to-left.
        int startDx = dragStartColumn + demi;
        if (!(header instanceof ColumnGroupHeader)) {
            // The original distance is restored by adding dragOriginX back before delegating.
            super.dragColumn(dragStartColumn, dx + dragOriginX);
            return;
        }
        TableColumnModel model;
        if (startDx >= 0 && startDx < header.getColumnModel().getColumnCount()) {
            model = header.getColumnModel();
            TableColumn col = model.getColumn(startDx);
            if (col != null) {
                // A neighbour that may not move hands the whole drag back to the decorator.
                if (!isColumnMovable(col.getModelIndex())) {
                    super.dragColumn(dragStartColumn, dx + dragOriginX);
                    return;
                }
            }
            model = header.getColumnModel();
        } else {
            model = header.getColumnModel();
        }
        ColumnGroupHeader cgh = (ColumnGroupHeader)header;
        ColumnGroup dg = cgh.getGroupOf(header.getDraggedColumn());
        int min;
        int max;
        if (dg == null) {
            // an ungrouped column stays between the nearest grouped columns
            min = dragStartColumn - 1;
            while (min >= 0 && cgh.getGroupOf(model.getColumn(min)) == null) {
                min--;
            }
            max = dragStartColumn + 1;
            while (max < model.getColumnCount() && cgh.getGroupOf(model.getColumn(max)) == null) {
                max++;
            }
            min++;
            max--;
        } else {
            // For a grouped column, the range is the span of the group's direct leaf columns,
            // narrowed so the column cannot cross a sub group: one starting to the right caps
            // upper, one starting at or left of it pushes lower past its end.
            List<?> v = dg.getLeafColumns();
            int lower = 0;
            int upper = model.getColumnCount() - 1;
            int firstColumn = model.getColumnCount() - 1;
            int lastColumn = 0;
            for (Object o : v) {
                if (o instanceof ColumnGroup) {
                    int groupStart = ((ColumnGroup)o).getMinColumnIndex();
                    if (groupStart < 0) {
                        continue;
                    }
                    if (groupStart > dragStartColumn) {
                        // a sub group to the right limits the upper bound
                        if (groupStart <= upper) {
                            upper = groupStart - 1;
                        }
                        continue;
                    }
                    if (groupStart < lower) {
                        continue;
                    }
                    lower = groupStart + 1;
                    int groupEnd = ((ColumnGroup)o).getMaxColumnIndex();
                    if (groupEnd >= lower) {
                        lower = groupEnd + 1;
                    }
                }
                else if (o instanceof TableColumn) {
                    int colIndex = columnIndexOf((TableColumn)o);
                    if (colIndex < 0) {
                        continue;
                    }
                    if (colIndex > lastColumn) {
                        lastColumn = colIndex;
                    }
                    if (colIndex < firstColumn) {
                        firstColumn = colIndex;
                    }
                }
            }
            // Example: a group holds columns 2 and 3 and a sub group over 4 and 5; dragging column
            // 3 gives first 2, last 3 and upper 3, so the range is 2 to 3.
            max = Math.min(lastColumn, upper);
            min = Math.max(firstColumn, lower);
        }
        // A target outside the allowed range only shifts the dragged column's drawing; the model
        // is not changed.
        if (startDx < min || startDx > max) {
            moveDraggedColumn(dragStartColumn, dx);
        } else {
            int width = model.getColumn(startDx).getWidth();
            // The swap happens once the drag passes half the neighbour's width. With width 60 and
            // dx 31, dragOriginX grows by 60 and the drawn distance becomes -29, measured from the
            // new slot.
            if (Math.abs(dx) > width/2) {
                dragOriginX += signum*width;
                header.setDraggedDistance(dx - signum*width);
                model.moveColumn(dragStartColumn, startDx);
            } else {
                moveDraggedColumn(dragStartColumn, dx);
            }
        }
    }

    // while a group is being resized, its leaf columns share the new width
    @Override
    protected void setColumnWidth(TableColumn tc, int width) {
        // While draggedGroup is set, the width requested for the resizing column is spread across
        // all of the group's leaf columns.
        if (draggedGroup != null) {
            applyGroupResize(width);
        } else {
            super.setColumnWidth(tc, width);
        }
    }

    private void beginGroupResize(ColumnGroup group) {
        resizingColumns = new ArrayList<>();
        resizingWidths = new ArrayList<>();
        collectResizingColumns(group);
        // The start width is taken from the header's resizing column, which must be set before
        // this runs.
        resizingTotalWidth = header.getResizingColumn().getWidth();
        for (TableColumn column : resizingColumns) {
            resizingWidths.add(column.getWidth());
        }
        // The group is set last, so setColumnWidth takes the group path only once the width lists
        // are complete.
        this.draggedGroup = group;
    }

    /**
     * Each column gets its start width plus its share of the total change, so repeated drag events
     * replace earlier shares instead of adding to them.
     */
    private void applyGroupResize(int width) {
        int delta = width - resizingTotalWidth;
        // resizingColumns must be non-empty; with no collected columns this division throws
        // ArithmeticException.
        int share = delta / resizingColumns.size();
        int remainder = delta % resizingColumns.size();

        for (int i = 0; i < resizingColumns.size(); i++) {
            TableColumn column = resizingColumns.get(i);
            int originalWidth = resizingWidths.get(i);
            // The first |remainder| columns take one extra pixel in the direction of delta so the
            // shares add up to delta. Java's % keeps the sign of delta. For example, delta 7 over
            // 3 columns gives 3, 2, 2, while delta -7 gives -3, -2, -2.
            int newWidth = originalWidth + share + (i < Math.abs(remainder) ? Integer.signum(remainder) : 0);
            // Setting the preferred width too keeps the new width when the table lays out its
            // columns again.
            column.setWidth(newWidth);
            column.setPreferredWidth(newWidth);
        }
    }

    /**
     * Flattens nested groups depth first into resizingColumns, skipping null entries; this order
     * fixes the pairing with resizingWidths.
     */
    private void collectResizingColumns(ColumnGroup group) {
        List<?> leafColumns = group.getLeafColumns();
        for (Object obj : leafColumns) {
            if (obj == null) {
                continue;
            }
            if (obj instanceof ColumnGroup) {
                collectResizingColumns((ColumnGroup)obj);
            }
            else if (obj instanceof TableColumn) {
                resizingColumns.add((TableColumn)obj);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // Clears group resize state after each release, so the next resize must start again
        // through onResizeStart.
        resetDragState(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        mousePoint = e.getPoint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        mousePoint = null;
    }

    @Override
    void refreshHeader(boolean clear, boolean deep) {
        // Row heights use -1 as not yet measured; the array is rebuilt when the refresh is not
        // deep, no array exists yet, or the row count has changed.
        super.refreshHeader(clear, deep);
        int numRows = header instanceof ColumnGroupHeader? ((ColumnGroupHeader)header).getRowCount(): 1;
        if (!deep || rowHeights == null || rowHeights.length != numRows) {
            rowHeights = new int[numRows];
            Arrays.fill(rowHeights, -1);
        } else if ((header instanceof ColumnGroupHeader) && (headerLabels != null)) {
            for (int i = 0; i < ((ColumnGroupHeader)header).getRowCount(); i++) {
                rowHeights[i] = -1;
            }
        }
        if (heightCache == null) {
            return;
        }
        // Without a label cache, or on a shallow refresh, every cached group height is dropped.
        if (labelCache == null || !deep) {
            heightCache.clear();
            return;
        }
        // drop only the heights of groups whose label no longer matches
        Set<ColumnGroup> keys = heightCache.keySet();
        // Stale groups are gathered first because removing while iterating the key set would throw
        // ConcurrentModificationException.
        List<ColumnGroup> removes = new ArrayList<>();
        for (ColumnGroup cg : keys) {
            GroupLabel gl = labelCache.get(cg);
            if (gl == null) {
                removes.add(cg);
            } else if (!ComponentUtils.sameText(gl.getText(), cg.getHeaderValue())) {
                removes.add(cg);
            }
        }
        // Each dropped group also marks the row at its depth for remeasuring.
        for (ColumnGroup cg : removes) {
            heightCache.remove(cg);
            int gdepth = getGroupDepth(cg);
            if ((rowHeights != null) && (gdepth >= 0) && (gdepth < rowHeights.length)) {
                rowHeights[gdepth] = -1;
            }
        }
    }

    @Override
    void clearLabels() {
        super.clearLabels();
        if (labelCache == null) {
            return;
        }
        // Nulling the cache makes the next painter or measurer build fresh labels, and a later
        // refreshHeader clears all group heights.
        labelCache.clear();
        labelCache = null;
    }

    /**
     * Counts the group's leaf columns, through nested groups, that are still in the column model;
     * row scanning uses it to skip the group's span.
     */
    private int countVisibleColumns(ColumnGroup group) {
        if (group == null) {
            return 0;
        }
        int count = 0;
        List<?> leafColumns = group.getLeafColumns();
        for (Object obj : leafColumns) {
            if (obj instanceof ColumnGroup) {
                count += countVisibleColumns((ColumnGroup)obj);
            } else if (obj instanceof TableColumn) {
                boolean inModel = ColumnUtils.isInModel(header.getColumnModel(), (TableColumn)obj);
                if (inModel) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Sums width plus header column spacing for each leaf in the model; nested groups add their
     * own width through getGroupSize. Columns of 50 and 70 with spacing 1 give 122; a null group
     * gives -1.
     */
    private int getGroupWidth(ColumnGroup group) {
        if (group == null) {
            return -1;
        }
        int width = 0;
        List<?> leafColumns = group.getLeafColumns();
        for (Object obj : leafColumns) {
            if (obj == null) {
                continue;
            }
            if (obj instanceof ColumnGroup) {
                width += getGroupSize((ColumnGroup)obj).width;
            } else if (obj instanceof TableColumn) {
                boolean inModel = ColumnUtils.isInModel(header.getColumnModel(), (TableColumn)obj);
                if (!inModel) {
                    continue;
                }
                int w = ((TableColumn)obj).getWidth();
                int m = header instanceof ColumnGroupHeader? ((ColumnGroupHeader)header).getColumnSpacing(): 0;
                width += (w + m);
            }
        }
        return width;
    }

    // this obtains size from Header, NOT TABLE
    @Override
    public Dimension getGroupSize(ColumnGroup group) {
        return new Dimension(getGroupWidth(group), getRowHeight(((ColumnGroupHeader)header).getGroupRow(group)));
    }

    @Override
    public int getGroupPreferredWidth(ColumnGroup group) {
        if (labelCache == null) {
            labelCache = new HashMap<ColumnGroup, GroupLabel>();
        }
        Object value = group.getHeaderValue();
        TableCellRenderer renderer = rendererFor(group);
        if (renderer == null) {
            return -1;
        }
        Component comp = renderer.getTableCellRendererComponent(this.header.getTable(), value, false, false, 0, -2);
        GroupLabel renderLabel = null;
        if (value != null) {
            String text = value.toString();
            GroupLabel label = labelCache.get(group);
            if (label == null) {
                label = GroupLabelFactory.create(text);
                labelCache.put(group, label);
            }
            if (!ComponentUtils.sameText(text, label.getText())) {
                renderLabel = label;
            }
        }
        Dimension size = comp.getPreferredSize();
        if (renderLabel == null) {
            return size.width;
        }
        if (comp instanceof JLabel) {
            Border cb = ((JComponent)comp).getBorder();
            Insets cp = null;
            if (cb == null) {
                cp = UIManager.getInsets("TableHeader.DefaultRendererInsets");
            } else {
                cp = cb.getBorderInsets(comp);
            }
            copyStyle(comp, renderLabel);
            size = renderLabel.getPreferredSize();
            if (cp != null) {
                size.width += cp.left + cp.right;
            }
        }
        return size.width;
    }

    /**
     * Measures the group's cell height once and caches it; with a wrapping label the label is
     * wrapped to the group width minus horizontal insets, then vertical insets are added back.
     */
    private int getGroupPreferredHeight(ColumnGroup group) {
        if (group == null) {
            return -1;
        }
        if (heightCache == null) {
            heightCache = new HashMap<ColumnGroup, Integer>();
        }
        Integer stored = heightCache.get(group);
        if (stored == null) {
            if (labelCache == null) {
                labelCache = new HashMap<ColumnGroup, GroupLabel>();
            }
            Object value = group.getHeaderValue();
            TableCellRenderer renderer = rendererFor(group);
            if (renderer == null) {
                return -1;
            }
            int height = -1;
            Component comp = renderer.getTableCellRendererComponent(this.header.getTable(), value, false, false, 0, -2);
            GroupLabel renderLabel = null;
            if (value != null) {
                String text = value.toString();
                GroupLabel label = labelCache.get(group);
                if (label == null) {
                    label = GroupLabelFactory.create(text);
                    labelCache.put(group, label);
                }
                if (! ComponentUtils.sameText(text, label.getText())) {
                    renderLabel = label;
                }
            }
            Dimension size = comp.getPreferredSize();
            Dimension workDim = size;
            if (renderLabel != null) {
                if (comp instanceof JLabel) {
                    // wrap the label to the width of the group
                    int groupWidth = getGroupWidth(group);
                    Border cb = ((JComponent)comp).getBorder();
                    Insets cp = null;
                    if (cb == null) {
                        cp = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                    } else {
                        cp = cb.getBorderInsets(comp);
                    }
                    if (cp != null) {
                        groupWidth -= cp.left + cp.right;
                    }
                    // The label's wrap width is borrowed for measuring and restored in a finally
                    // block, since painting also uses this cached label.
                    int savedWidth = renderLabel.getWrapWidth();
                    try {
                        copyStyle(comp, renderLabel);
                        renderLabel.setWrapWidth(groupWidth);
                        // The zero height fixes only the width, letting the label report the
                        // height that text wrapped at that width needs.
                        renderLabel.setSize(new Dimension(groupWidth, 0));
                        workDim = renderLabel.getPreferredSize();
                    } finally {
                        renderLabel.setWrapWidth(savedWidth);
                    }
                    if (cp != null) {
                        workDim.height += cp.top + cp.bottom;
                    }
                    // The result is cached until refreshHeader drops it. A null group or renderer
                    // returns -1 without caching.
                    heightCache.put(group, workDim.height);
                } else {
                    heightCache.put(group, workDim.height);
                }
            } else {
                heightCache.put(group, workDim.height);
            }
            height = workDim.height;
            return height;
        }
        return stored.intValue();
    }

    @Override
    public int getRowHeight(int row) {
        // A change in row count discards the cached heights; an out-of-range row returns -1.
        int numRows = header instanceof ColumnGroupHeader? ((ColumnGroupHeader)header).getRowCount(): 1;
        if (rowHeights == null) {
            rowHeights = new int[numRows];
            Arrays.fill(rowHeights, -1);
        } else if (rowHeights.length != numRows) {
            rowHeights = new int[numRows];
            Arrays.fill(rowHeights, -1);
        }
        if (row < 0 || row >= numRows) {
            return -1;
        }
        if (rowHeights[row] >= 0) {
            return rowHeights[row];
        }
        // the second pass uses the heights of the upper rows found by the first
        updateRowHeights();
        updateRowHeights();
        // A row that nothing contributed to is still -1 here and is reported as 0.
        return Math.max(rowHeights[row], 0);
    }

    private void updateRowHeights() {
        // Recomputes rows from the bottom up, resetting each to -1 and keeping the largest
        // contribution.
        int numRows = header instanceof ColumnGroupHeader? ((ColumnGroupHeader)header).getRowCount(): 1;
        int numCols = header.getColumnModel().getColumnCount();
        for (int row = numRows - 1; row >= 0; row--) {
            rowHeights[row] = -1;
            final boolean flat = header instanceof ColumnGroupHeader? ((ColumnGroupHeader)header).isFlat(): true;
            // In flat mode the bottom row holds leaf columns; each column adds its preferred
            // height minus the rows above it, found by computeRowHeight.
            if (row == numRows - 1 && flat) {
                for (int col = 0; col < numCols; col++) {
                    int columnHeight = getColumnPreferredHeight(col);
                    int rHeight = computeRowHeight(header, columnHeight, row, col);
                    if (rHeight > rowHeights[row]) {
                        rowHeights[row] = rHeight;
                    }
                }
                if (header.getTable() == null) {
                    continue;
                }
                // the other tables of the same scroll pane share the header height
                Object parent = header.getTable().getClientProperty("TableScrollPane.Parent");
                if (parent instanceof ColumnSortBase) {
                    // Measures the other tables through their FilterHeaderUI delegate, using this
                    // header's row heights for the rows above.
                    for (JTable table : ((ColumnSortBase)parent).getTables()) {
                        if (table != header.getTable() && table != null &&
                                table.getTableHeader() != null && table.getColumnCount() > 0) {
                            if (table.getTableHeader().getUI() instanceof FilterHeaderUI) {
                                BaseHeaderUI delegate = ((FilterHeaderUI)table.getTableHeader().getUI()).getDelegate();
                                if (delegate instanceof TableHeaderDecorator) {
                                    TableHeaderDecorator accessor = (TableHeaderDecorator)delegate;
                                    for (int col = 0; col < table.getColumnCount(); col++) {
                                        int columnHeight = accessor.getColumnPreferredHeight(col);
                                        int rHeight = computeRowHeight(table.getTableHeader(), columnHeight, row, col);
                                        if (rHeight > rowHeights[row]) {
                                            rowHeights[row] = rHeight;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                continue;
            }
            if (header instanceof ColumnGroupHeader) {
                // this is a group header row
                ColumnGroupHeader cHeader = (ColumnGroupHeader)header;
                int col = 0;
                // A group cell adds its preferred height and the scan jumps past its visible
                // columns; in non-flat mode, a plain column adds its preferred height when its row
                // is below the row count.
                while (col < numCols) {
                    ColumnGroup cg = cHeader.getGroupAt(row, col);
                    if (cg != null) {
                        col += countVisibleColumns(cg);
                        int h = getGroupPreferredHeight(cg);
                        if (h > rowHeights[row]) {
                            rowHeights[row] = h;
                        }
                        continue;
                    }
                    if (!cHeader.isFlat() && cHeader.getColumnRow(cHeader.getColumnModel().getColumn(col)) < cHeader.getRowCount()) {
                        int columnHeight = getColumnPreferredHeight(col);
                        if (columnHeight > rowHeights[row]) {
                            rowHeights[row] = columnHeight;
                        }
                    }
                    col++;
                }
            }
        }
    }

    /**
     * Removes the heights of the rows from the column's first row down to just above row. A column
     * starting at row 0 with preferred height 60 and row 0 at 20 needs 40 in row 1.
     */
    private int computeRowHeight(JTableHeader header, int height, int row, int col) {
        TableColumn tc = header.getColumnModel().getColumn(col);
        int depth = header instanceof ColumnGroupHeader? ((ColumnGroupHeader)header).getFirstRowOf(tc): 0;
        for (int i = depth; i < row; i++) {
            height -= rowHeights[i];
        }
        return height;
    }

}
