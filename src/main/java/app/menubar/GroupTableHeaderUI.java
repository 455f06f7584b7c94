/*
 * Paints a table header with an extra group area that shows the table's grouping levels as
 * staggered cells, each one further along and lower than the last, with a hint text when there are
 * none. The levels come from an IndexedModel found in the table's model chain, whose source model
 * supplies column names. Widths are kept per source column and heights per level, both computed
 * lazily and dropped by column-model events, table-model events and header refreshes. The mouse
 * handler stores the hovered group index in a client property, which is then read for
 * filter-decorator hit testing, the comparator and the popup location.
 */
package app.menubar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import layout.store.ComponentUtils;
import layout.store.GroupLabel;
import layout.store.GroupLabelFactory;
import app.table.ColumnFormatProvider;
import app.table.ColumnStateModel;
import app.table.ComparatorModel;
import app.table.CompoundTableModelEvent;
import app.table.DecoratedTableHeader;
import app.table.DelegatingModel;
import app.table.ColumnAwareTableModel;
import app.table.FilterableTableModel2;
import app.table.GroupTableHeader;
import app.table.IndexedModel;
import app.table.ModelUtil;
import app.table.CellDecorator;
import app.table.RowModel;
import app.sort.ComparatorFactory;
import app.util.InputEvents;
import app.header.TableHeaderListener;

/**
 * Group cells are addressed as -2 - level, both in decorator calls and in the groupIndex field, so
 * level 0 is -2 and level 1 is -3. Client properties set during painting and measuring tell
 * renderers and decorators which group cell is being handled, and each one is cleared in a finally
 * block.
 */
public class GroupTableHeaderUI extends TableHeaderDecorator implements TableHeaderListener {
    /**
     * One entry per grouping level, non-null only where the label factory turned the column name
     * into different text; rebuilt lazily by getColumnHeight after clearLabels sets it to null.
     */
    private GroupLabel[] groupLabels;
    /**
     * Preferred height per grouping level, where -1 means not yet measured; it is reallocated
     * whenever the level count changes.
     */
    private int[] rowHeightCache;
    /**
     * Width per source-model column, indexed by source column rather than by level; null means
     * stale and triggers a rebuild on next use.
     */
    private int[] columnWidths;
    /**
     * Has the same value as the column index passed to renderers for group cells and as the base
     * of the -2 - index encoding.
     */
    public static final int GROUP_OFFSET = -2;

    public GroupTableHeaderUI(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    /**
     * Fills only the inset-free part of the group area, between the top inset and the group-area
     * height less the bottom inset, and between both side margins.
     */
    protected void paintGroupBackground(Graphics g) {
        Color c = ((GroupTableHeader)this.header).getGroupAreaBackground();
        if (c == null) {
            return;
        }
        // From here c holds the caller's colour so it can be restored after the fill.
        c = g.getColor();
        int leftMargin = this.getLeftMargin();
        int y = ((GroupTableHeader)this.header).getGroupAreaInsets().top;
        int height = ((GroupTableHeader)this.header).getGroupAreaHeight() - ((GroupTableHeader)this.header).getGroupAreaInsets().bottom - y;
        int width = this.header.getWidth() - leftMargin - this.getRightMargin();
        g.setColor(((GroupTableHeader)this.header).getGroupAreaBackground());
        g.fillRect(leftMargin, y, width, height);
        g.setColor(c);
    }

    /**
     * Paints the normal header first and then, only when the group area is visible, each level's
     * cell from left to right, or mirrored for right-to-left. The cell widths it collects go back
     * to the header through setGroupWidths.
     */
    @Override
    public void paintHeader(Graphics graphics, JComponent component) {
        super.paintHeader(graphics, component);
        IndexedModel indexedModel;
        if (!(this.header instanceof GroupTableHeader) || !((GroupTableHeader)this.header).isGroupAreaVisible()) {
            return;
        }
        // Set for the whole paint and cleared in the finally block, which also runs on the early
        // return below.
        this.header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", this.getCellDecoratorProperties());
        try {
            this.paintGroupBackground(graphics);
            boolean leftToRight = this.header.getComponentOrientation().isLeftToRight();
            TableModel tableModel = ModelUtil.findModel(this.header.getTable().getModel(), IndexedModel.class);
            if (!(tableModel instanceof DelegatingModel)) {
                return;
            }
            indexedModel = (IndexedModel)tableModel;
            // Widths are rebuilt here when an event has invalidated them, before any cell is
            // sized.
            if (this.columnWidths == null) {
                this.updateColumnWidths();
            }
            int startX = this.getLeftMargin();
            Insets insets = ((GroupTableHeader)this.header).getGroupAreaInsets();
            int placeY = insets.top;
            int colCount = indexedModel.size();
            int[] sizes = new int[colCount];
            int colIndex = 0;
            // each group level is drawn one step further along and partly overlapping the previous one
            while (colIndex < colCount) {
                // getLevel maps a level to a source-model column, so widths are looked up by
                // source column while heights use the level index.
                int modelIndex = indexedModel.getLevel(colIndex);
                boolean pressed = ((GroupTableHeader)this.header).getPressedGroupIndex() == colIndex;
                // In right-to-left layout x is measured from the right edge, and the width is
                // subtracted below so the cell ends at that point.
                int x = leftToRight ? startX : this.header.getWidth() - startX;
                Rectangle rect = new Rectangle(x, placeY, this.getColumnWidth(modelIndex), this.getColumnHeight(colIndex));
                if (!leftToRight) {
                    rect.x -= rect.width;
                }
                this.paintColumn(graphics, rect, colIndex, ((DelegatingModel)tableModel).getSourceModel().getColumnName(modelIndex), pressed, pressed);
                if (colIndex < colCount - 1) {
                    if (((GroupTableHeader)this.header).isConnectorLineVisible()) {
                        this.paintColumnDivider(graphics, rect);
                    }
                }
                // The step to the next cell includes both side insets. With a width of 75 and
                // insets of 2 and 3, the next level starts 80 px further along.
                int cellWidth = rect.width + ((GroupTableHeader)this.header).getGroupAreaInsets().left + ((GroupTableHeader)this.header).getGroupAreaInsets().right;
                sizes[colIndex] = cellWidth;
                startX += cellWidth;
                // The next cell drops by this height minus the split offset of the next level.
                // With heights of 20 and an overlap of 4, the offset is 16 and the next cell
                // starts 4 px lower; with a negative overlap it starts 10 px lower.
                placeY += this.getColumnHeight(colIndex);
                if (colIndex < colCount - 1) {
                    placeY -= this.getSplitOffset(colIndex + 1);
                }
                ++colIndex;
            }
            ((GroupTableHeader)this.header).setGroupWidths(sizes);
            // With no grouping levels the area shows a resource hint in its own font and colour, 5
            // px in from the leading edge and with its baseline 5 px above the bottom inset.
            if (colCount == 0) {
                Font oldFont = graphics.getFont();
                Color oldColor = graphics.getColor();
                if (((GroupTableHeader)this.header).getHintFont() != null) {
                    graphics.setFont(((GroupTableHeader)this.header).getHintFont());
                }
                graphics.setColor(((GroupTableHeader)this.header).getHintForeground());
                String dragColumnsStr = ((GroupTableHeader)this.header).getResourceString("GroupTable.dragColumns");
                int placeX = 5;
                if (!leftToRight) {
                    // In right-to-left layout the hint is placed so it ends 5 px from the right
                    // edge.
                    placeX = this.header.getWidth() - SwingUtilities.computeStringWidth(graphics.getFontMetrics(), dragColumnsStr) - placeX;
                }
                int placeY2 = ((GroupTableHeader)this.header).getGroupAreaHeight() - 5 - ((GroupTableHeader)this.header).getGroupAreaInsets().bottom;
                graphics.drawString(dragColumnsStr, placeX, placeY2);
                graphics.setColor(oldColor);
                graphics.setFont(oldFont);
            }
        }
        finally {
            this.header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
        }
    }

    /**
     * Paints a group cell with decorators enabled; subclasses can override it to change how each
     * level cell is drawn.
     */
    protected void paintColumn(Graphics g, Rectangle rect, int index, Object value, boolean pressed, boolean rollover) {
        this.paintColumnContent(g, rect, index, value, pressed, rollover, true);
    }

    /**
     * Asks the header's default renderer for the cell, adds decoration space, draws any group
     * label over it, and then lets each header decorator paint in turn. The client properties let
     * the renderer and decorators know which group cell and which pressed and rollover state are
     * being painted.
     */
    protected void paintColumnContent(Graphics g, Rectangle rect, int index, Object value, boolean pressed, boolean rollover, boolean paintDecorators) {
        this.header.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", index);
        this.header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", new Object[]{pressed, rollover});
        try {
            // Row 0 and column -2 are what the renderer gets for every group cell, whichever level
            // it belongs to.
            Component content = this.header.getDefaultRenderer().getTableCellRendererComponent(this.header.getTable(), value, pressed, rollover, 0, -2);
            content.setEnabled(this.header.isEnabled());
            content.applyComponentOrientation(this.header.getComponentOrientation());
            // group columns are addressed by negative indices (-2 - index)
            Insets decoratorInsets = this.getDecorationInsets(g, -2 - index, rect);
            JPanel panel = null;
            // Decoration space is added to the renderer's own border first. If the component does
            // not keep the new border, it is wrapped in a panel whose empty border supplies the
            // insets.
            if (decoratorInsets != null) {
                Border newBorder = this.createDecoratedBorder(decoratorInsets, ((JComponent)content).getBorder());
                ((JComponent)content).setBorder(newBorder);
                if (((JComponent)content).getBorder() != newBorder) {
                    panel = new JPanel(new BorderLayout());
                    panel.add(content);
                    panel.setBorder(BorderFactory.createEmptyBorder(decoratorInsets.top, decoratorInsets.left, decoratorInsets.bottom, decoratorInsets.right));
                }
            }
            // When a group label will be drawn on top, the renderer's text is blanked so only the
            // label's text shows.
            if (this.groupLabels != null && index < this.groupLabels.length && this.groupLabels[index] != null && content instanceof JLabel) {
                ((JLabel)content).setText("");
            }
            if (panel != null) {
                this.decorateCell(panel, -1, -1, rect);
                this.rendererPane.paintComponent(g, panel, this.header, rect.x, rect.y, rect.width, rect.height, true);
                this.rendererPane.remove(panel);
                this.undecorateCell(panel, -1, -1, rect);
            } else {
                this.decorateCell(content, -1, -1, rect);
                this.rendererPane.paintComponent(g, content, this.header, rect.x, rect.y, rect.width, rect.height, true);
                this.rendererPane.remove(content);
                this.undecorateCell(content, -1, -1, rect);
            }
            if (this.groupLabels != null && index < this.groupLabels.length && this.groupLabels[index] != null && content instanceof JLabel) {
                GroupLabel gl = this.groupLabels[index];
                int x = rect.x;
                int y = rect.y;
                int w = rect.width;
                int h = rect.height;
                Border labelBorder = ((JLabel)content).getBorder();
                // The label is placed inside the renderer border's insets. In right-to-left
                // layout, x is shifted by the right inset instead of the left one.
                Insets i = labelBorder != null ? labelBorder.getBorderInsets(content) : null;
                if (i != null) {
                    y += i.top;
                    h -= i.top + i.bottom;
                    w -= i.left + i.right;
                    x = this.header.getComponentOrientation().isLeftToRight() ? (x += i.left) : (x += i.right);
                }
                gl.setOpaque(false);
                copyStyle(content, gl);
                gl.setSize(w, h);
                this.decorateCell(gl, -1, -1, new Rectangle(x, y, w, h));
                // The label's max width is narrowed to the cell only for this paint and restored
                // in the finally block, because the same label object is reused for measuring.
                int oldMaxWidth = gl.getMaxWidth();
                try {
                    gl.setMaxWidth(w);
                    this.rendererPane.paintComponent(g, gl, this.header, x, y, w, h);
                    this.rendererPane.remove(gl);
                }
                finally {
                    gl.setMaxWidth(oldMaxWidth);
                }
                this.undecorateCell(gl, -1, -1, new Rectangle(x, y, w, h));
            }
            // Each decorator gets the rectangle left over after the previous decorators' insets
            // are removed. A decorator that reports no insets is given the whole cell, and its
            // hover state comes from lastPoint.
            if (this.header instanceof DecoratedTableHeader && paintDecorators) {
                CellDecorator decorator;
                Rectangle r = new Rectangle(rect);
                CellDecorator[] decorators = ((DecoratedTableHeader)this.header).getStyles();
                int decoratorCount = decorators.length;
                for (int k = 0; k < decoratorCount; ++k) {
                    decorator = decorators[k];
                    if (decorator == null) continue;
                    decoratorInsets = decorator.getDecorationInsets(g, this.header, -2 - index, r);
                    Rectangle cellRect = decoratorInsets == null ? new Rectangle(rect) : new Rectangle(r);
                    decorator.paintDecoration(g, this.header, -2 - index, cellRect, isPointInCell(this.lastPoint, cellRect, decoratorInsets));
                    r = insetRectangle(r, decoratorInsets);
                }
            }
        }
        finally {
            this.header.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", null);
            this.header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", null);
        }
    }

    /**
     * Returns the group-area inset on the leading side: the left inset in left-to-right layout and
     * the right inset otherwise. It is 0 for a plain header.
     */
    private int getLeftMargin() {
        return !(this.header instanceof GroupTableHeader) ? 0 : (this.header.getComponentOrientation().isLeftToRight() ? ((GroupTableHeader)this.header).getGroupAreaInsets().left : ((GroupTableHeader)this.header).getGroupAreaInsets().right);
    }

    private int getRightMargin() {
        return !(this.header instanceof GroupTableHeader) ? 0 : (this.header.getComponentOrientation().isLeftToRight() ? ((GroupTableHeader)this.header).getGroupAreaInsets().right : ((GroupTableHeader)this.header).getGroupAreaInsets().left);
    }

    /**
     * Gives how far the next level's cell rises into the current one: half its height when the
     * overlap is negative, and otherwise its height minus the overlap. Painting and preferred
     * height both use it so they agree.
     */
    private int getSplitOffset(int nextColumnIndex) {
        return ((GroupTableHeader)this.header).getGroupOverlap() < 0 ? this.getColumnHeight(nextColumnIndex) / 2 : this.getColumnHeight(nextColumnIndex) - ((GroupTableHeader)this.header).getGroupOverlap();
    }

    /**
     * Falls back to gray when the look and feel defines no line colour.
     */
    private Color getLineColor() {
        Color lineColor = UIManager.getColor("GroupTableHeader.lineColor");
        if (lineColor == null) {
            lineColor = Color.GRAY;
        }
        return lineColor;
    }

    /**
     * Draws a connector under a cell: a 2 px tick 6 px in from its trailing edge, then a
     * horizontal line running past the edge by the left inset, mirrored for right-to-left.
     */
    protected void paintColumnDivider(Graphics g, Rectangle headerRect) {
        if (!(this.header instanceof GroupTableHeader)) {
            return;
        }
        // Connectors are skipped for overlaps of 0 and 1; negative overlaps, which mean
        // half-height steps, still get them.
        if (((GroupTableHeader)this.header).getGroupOverlap() < 2 && ((GroupTableHeader)this.header).getGroupOverlap() >= 0) {
            return;
        }
        Color lineColor = this.getLineColor();
        Color oldColor = g.getColor();
        if (lineColor != null) {
            g.setColor(lineColor);
        }
        if (this.header.getComponentOrientation().isLeftToRight()) {
            g.drawLine(headerRect.x + headerRect.width - 6, headerRect.y + headerRect.height, headerRect.x + headerRect.width - 6, headerRect.y + headerRect.height + 2);
            g.drawLine(headerRect.x + headerRect.width - 6, headerRect.y + headerRect.height + 2, headerRect.x + headerRect.width + ((GroupTableHeader)this.header).getGroupAreaInsets().left, headerRect.y + headerRect.height + 2);
            g.setColor(oldColor);
        } else {
            g.drawLine(headerRect.x + 6, headerRect.y + headerRect.height, headerRect.x + 6, headerRect.y + headerRect.height + 2);
            g.drawLine(headerRect.x + 6, headerRect.y + headerRect.height + 2, headerRect.x - ((GroupTableHeader)this.header).getGroupAreaInsets().left, headerRect.y + headerRect.height + 2);
            g.setColor(oldColor);
        }
    }

    /**
     * Rebuilds the label array with one slot per level. Levels with an out-of-range source column
     * or a null name keep a null slot, and so do levels whose factory label shows the same text as
     * the plain name, since the renderer alone draws those.
     */
    private void initGroupLabels(IndexedModel model) {
        this.groupLabels = null;
        if (this.header.getTable() == null || this.header.getTable().getModel() == null) {
            this.groupLabels = new GroupLabel[0];
            return;
        }
        if (!(model instanceof DelegatingModel)) {
            this.groupLabels = new GroupLabel[0];
            return;
        }
        int colCount = model.size();
        TableModel sourceModel = ((DelegatingModel)model).getSourceModel();
        this.groupLabels = new GroupLabel[colCount];
        for (int i = 0; i < colCount; ++i) {
            int modelColumn = model.getLevel(i);
            if (modelColumn < 0 || modelColumn >= sourceModel.getColumnCount()) continue;
            String colName = sourceModel.getColumnName(modelColumn);
            if (colName == null) continue;
            GroupLabel gl = GroupLabelFactory.create(colName);
            // A null slot means the renderer's own height and text are used for that level.
            if (ComponentUtils.equalsText(colName, gl.getText())) continue;
            this.groupLabels[i] = gl;
        }
    }

    /**
     * Returns the base header height without the group area, because it calls the superclass and
     * not the override below.
     */
    public int getHeaderHeight() {
        return super.getPreferredHeaderSize(this.header).height;
    }

    /**
     * Adds the group area below the base height: the top and bottom insets plus the stacked level
     * heights. With a base of 20, insets of 2 and 2, and two 20 px levels with an overlap of 4,
     * the result is 24 + 20 + 4 = 48.
     */
    @Override
    public Dimension getPreferredHeaderSize(JComponent c) {
        Dimension basicSize = super.getPreferredHeaderSize(c);
        if (!(this.header instanceof GroupTableHeader)) {
            return basicSize;
        }
        if (this.header.getTable() == null || !((GroupTableHeader)this.header).isGroupAreaVisible()) {
            return basicSize;
        }
        TableModel model = ModelUtil.findModel(this.header.getTable().getModel(), IndexedModel.class);
        if (!(model instanceof IndexedModel)) {
            return basicSize;
        }
        // A header with no height of its own gets no group area either.
        if (basicSize.height <= 0) {
            return basicSize;
        }
        Insets insets = ((GroupTableHeader)this.header).getGroupAreaInsets();
        // Added before the empty case below, so a missing empty-area height doubles the
        // inset-including value: with a base of 20 and insets of 2 and 2, the height goes 24 then
        // 48.
        basicSize.height += insets.top + insets.bottom;
        int columnCount = ((IndexedModel)model).size();
        if (columnCount < 1) {
            // an empty group area gets its configured height, or else the plain header height
            basicSize.height += ((GroupTableHeader)this.header).getEmptyGroupAreaHeight() <= 0 ? basicSize.height : ((GroupTableHeader)this.header).getEmptyGroupAreaHeight();
            return basicSize;
        }
        basicSize.height += this.getColumnHeight(0);
        for (int i = 1; i < columnCount; ++i) {
            basicSize.height += this.getColumnHeight(i) - this.getSplitOffset(i);
        }
        return basicSize;
    }

    /**
     * Measures a level's preferred height and caches it. It returns -1 when there is no table, no
     * indexed and delegating model, an out-of-range index or source column, or no default
     * renderer.
     */
    @Override
    public int getColumnHeight(int index) {
        if (this.header == null) {
            return -1;
        }
        JTable table = this.header.getTable();
        if (table == null) {
            return -1;
        }
        TableModel model = ModelUtil.findModel(this.header.getTable().getModel(), IndexedModel.class);
        if (!(model instanceof IndexedModel)) {
            return -1;
        }
        if (!(model instanceof DelegatingModel)) {
            return -1;
        }
        int rowCount = ((IndexedModel)model).size();
        // The cache must match the current level count before the index is checked against it.
        if (this.rowHeightCache == null) {
            this.rowHeightCache = new int[rowCount];
            Arrays.fill(this.rowHeightCache, -1);
        } else if (this.rowHeightCache.length != rowCount) {
            this.rowHeightCache = new int[rowCount];
            Arrays.fill(this.rowHeightCache, -1);
        }
        if (index < 0) {
            return -1;
        }
        if (index >= rowCount) {
            return -1;
        }
        if (this.rowHeightCache[index] >= 0) {
            return this.rowHeightCache[index];
        }
        // Labels are built on demand here, so a null array after clearLabels is filled in on the
        // next height query.
        if (this.groupLabels == null || index >= this.groupLabels.length) {
            this.initGroupLabels((IndexedModel)model);
        }
        TableCellRenderer defaultRenderer = this.header.getDefaultRenderer();
        // At this point the cached entry is still -1, so a missing renderer yields -1 and nothing
        // is cached.
        if (defaultRenderer == null) {
            return this.rowHeightCache[index];
        }
        int modelIndex = ((IndexedModel)model).getLevel(index);
        if (modelIndex < 0) {
            return -1;
        }
        if (modelIndex >= ((DelegatingModel)model).getSourceModel().getColumnCount()) {
            return -1;
        }
        Component content = defaultRenderer.getTableCellRendererComponent(this.header.getTable(), ((DelegatingModel)model).getSourceModel().getColumnName(modelIndex), false, false, 0, -2);
        Dimension contentSize = content.getPreferredSize();
        // A level with a group label takes the label's height when wrapped to the column width
        // less the border's side insets, plus the top and bottom insets. When the renderer has no
        // border, the look and feel's default renderer insets are used.
        if (this.groupLabels != null && index < this.groupLabels.length && index >= 0 && this.groupLabels[index] != null && content instanceof JLabel) {
            GroupLabel gl = this.groupLabels[index];
            int width = this.getColumnWidth(modelIndex);
            Border border = ((JComponent)content).getBorder();
            Insets i = border != null ? border.getBorderInsets(content) : UIManager.getInsets("TableHeader.DefaultRendererInsets");
            if (i != null) {
                width -= i.left + i.right;
            }
            int oldMaxWidth = gl.getMaxWidth();
            try {
                copyStyle(content, gl);
                gl.setMaxWidth(width);
                gl.setSize(new Dimension(width, 0));
                contentSize = gl.getPreferredSize();
            }
            finally {
                gl.setMaxWidth(oldMaxWidth);
            }
            if (i != null) {
                contentSize.height += i.top + i.bottom;
            }
        }
        this.rowHeightCache[index] = contentSize.height;
        return contentSize.height;
    }

    /**
     * Takes a source-model column index and falls back to 75 px when widths cannot be built or the
     * index is out of range.
     */
    @Override
    public int getColumnWidth(int index) {
        if (this.columnWidths == null) {
            this.updateColumnWidths();
        }
        if (this.columnWidths != null && index < this.columnWidths.length && index >= 0) {
            return this.columnWidths[index];
        }
        return 75;
    }

    /**
     * Widths are invalidated only for whole-table events; compound events are ignored unless they
     * carry a compound part.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        // In Swing's TableModelEvent, -1 as first row is HEADER_ROW, -1 as column is ALL_COLUMNS
        // and type 0 is UPDATE, so only header-structure events get past this check. A null event
        // also passes and leads to invalidation below.
        if (e != null && (e.getFirstRow() != -1 || e.getColumn() != -1 || e.getType() != 0)) {
            return;
        }
        if (!(e instanceof CompoundTableModelEvent) || ((CompoundTableModelEvent)e).hasCompoundEvent()) {
            this.invalidateWidths();
        }
    }

    /**
     * Fills the width for each source column. A column shown in the table takes its TableColumn
     * width; a column used only as a grouping level takes its renderer's preferred width plus
     * spacing and decorator insets. Any other column keeps its previous value, which is 75 for a
     * fresh array.
     */
    private void updateColumnWidths() {
        if (this.header == null) {
            return;
        }
        JTable table = this.header.getTable();
        if (table == null) {
            return;
        }
        TableModel tableModel = ModelUtil.findModel(this.header.getTable().getModel(), IndexedModel.class);
        if (!(tableModel instanceof IndexedModel)) {
            return;
        }
        if (!(tableModel instanceof DelegatingModel)) {
            return;
        }
        IndexedModel indexedModel = (IndexedModel)tableModel;
        TableModel colsModel = ((DelegatingModel)tableModel).getSourceModel();
        // A new or resized array starts every column at 75 px.
        if (this.columnWidths == null) {
            this.columnWidths = new int[colsModel.getColumnCount()];
            Arrays.fill(this.columnWidths, 75);
        } else if (this.columnWidths.length != colsModel.getColumnCount()) {
            this.columnWidths = new int[colsModel.getColumnCount()];
            Arrays.fill(this.columnWidths, 75);
        }
        for (int i = 0; i < this.columnWidths.length; ++i) {
            int width;
            int modelIndex = ModelUtil.toColumnOfModel(this.header.getTable().getModel(), colsModel, i);
            if (modelIndex >= 0) {
                // the column is visible in the table: take its current width
                int viewIndex = this.header.getTable().convertColumnIndexToView(modelIndex);
                if (viewIndex >= 0 && viewIndex < this.header.getColumnModel().getColumnCount()) {
                    this.columnWidths[i] = this.header.getColumnModel().getColumn(viewIndex).getWidth();
                }
                continue;
            }
            // Looks for the level that groups by this source column; a column that is neither
            // shown nor grouped is skipped.
            int levelCount = indexedModel.size();
            int col = -1;
            for (int level = 0; level < levelCount; ++level) {
                if (indexedModel.getLevel(level) == i) {
                    col = level;
                    break;
                }
            }
            if (col < 0) continue;
            // Lets the renderer know which level it is measuring. The finally block clears it even
            // when the continue below is taken.
            this.header.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", col);
            try {
                TableCellRenderer defaultRenderer = this.header.getDefaultRenderer();
                if (defaultRenderer == null) continue;
                width = defaultRenderer.getTableCellRendererComponent(this.header.getTable(), colsModel.getColumnName(i), false, false, -1, -1).getPreferredSize().width;
                width += this.header.getTable().getIntercellSpacing().width;
                if (this.header instanceof DecoratedTableHeader) {
                    CellDecorator[] decorators = ((DecoratedTableHeader)this.header).getStyles();
                    int decoratorCount = decorators.length;
                    for (int k = 0; k < decoratorCount; ++k) {
                        CellDecorator decorator = decorators[k];
                        Insets inset = decorator.getDecorationInsets(null, this.header, -2 - col, new Rectangle());
                        if (inset == null) continue;
                        width += inset.left + inset.right;
                    }
                }
                // Measured widths only raise the width: a preferred 60 px plus 1 px spacing stays
                // at 75, while 90 plus 1 becomes 91.
                if (width < this.columnWidths[i]) continue;
                this.columnWidths[i] = width;
            }
            finally {
                this.header.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", null);
            }
        }
    }

    /**
     * Column additions, removals and margin changes all alter visible widths, so the cached widths
     * are dropped.
     */
    @Override
    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);
        this.invalidateWidths();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        super.columnRemoved(e);
        this.invalidateWidths();
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        this.invalidateWidths();
    }

    /**
     * Dropping the array makes the next getColumnWidth or paint call rebuild it.
     */
    private void invalidateWidths() {
        this.columnWidths = null;
    }

    /**
     * Also drops group labels, so getColumnHeight rebuilds them with current names.
     */
    @Override
    void clearLabels() {
        super.clearLabels();
        this.groupLabels = null;
    }

    /**
     * Keeps the height cache only when columns are cleared and the label array still matches it.
     * In that case only levels with a group label are re-measured, and renderer-only heights stay
     * cached.
     */
    @Override
    void refreshHeader(boolean clearTransient, boolean clearColumns) {
        super.refreshHeader(clearTransient, clearColumns);
        if (this.rowHeightCache == null) {
            return;
        }
        if (!clearColumns || this.groupLabels == null || this.groupLabels.length != this.rowHeightCache.length) {
            this.rowHeightCache = null;
            return;
        }
        for (int i = 0; i < this.groupLabels.length; ++i) {
            if (this.groupLabels[i] == null) continue;
            this.rowHeightCache[i] = -1;
        }
    }

    /**
     * Tracks hovering only when the group area is visible and the model chain has both an indexed
     * and a filterable model, because the filter decorator is the only user of the stored index.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (!(this.header instanceof GroupTableHeader) || !((GroupTableHeader)this.header).isGroupAreaVisible()) {
            return;
        }
        JTable table = this.header.getTable();
        if (table == null) {
            return;
        }
        TableModel indexedModel = ModelUtil.findModel(this.header.getTable().getModel(), IndexedModel.class);
        if (indexedModel == null) {
            return;
        }
        TableModel filterModel = ModelUtil.findModel(indexedModel, FilterableTableModel2.class);
        if (filterModel == null) {
            return;
        }
        // The header repaints so hover-dependent decorations follow the mouse.
        this.header.putClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex", ((GroupTableHeader)this.header).groupIndexAtPoint(e.getPoint()));
        this.header.invalidate();
        this.header.repaint();
    }

    /**
     * Besides the base check, reports whether the point lies in the filter decorator's strip of
     * the hovered group cell.
     */
    @Override
    protected boolean isPointOverGroup(Point point) {
        if (super.isPointOverGroup(point)) {
            return true;
        }
        Object mouseoverGroupColumnIndex = this.header.getClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex");
        if (!(mouseoverGroupColumnIndex instanceof Integer)) {
            return false;
        }
        if (!(this.header instanceof GroupTableHeader)) {
            return false;
        }
        int groupIndex = (Integer)mouseoverGroupColumnIndex;
        if (groupIndex < 0) {
            return false;
        }
        Rectangle groupRect = ((GroupTableHeader)this.header).getGroupBounds(groupIndex);
        Insets decorInsets = ((DecoratedTableHeader)this.header).getFilterDecorator().getDecorationInsets(null, this.header, -2 - groupIndex, groupRect);
        if (decorInsets == null) {
            return false;
        }
        // The strip is as wide as the decorator's right inset in both orientations. It sits at the
        // cell's right edge in left-to-right layout and at its left edge otherwise: a 100 px cell
        // at x 0 with an inset of 16 matches x from 84 to 99.
        int left = this.header.getComponentOrientation().isLeftToRight() ? decorInsets.left : decorInsets.right;
        int right = this.header.getComponentOrientation().isLeftToRight() ? decorInsets.right : decorInsets.left;
        return this.header.getComponentOrientation().isLeftToRight() ? point.x >= groupRect.x + groupRect.width - right && point.x < groupRect.x + groupRect.width && point.y >= groupRect.y && point.y < groupRect.y + groupRect.height : point.x >= groupRect.x && point.x < groupRect.x + left && point.y >= groupRect.y && point.y < groupRect.y + groupRect.height;
    }

    /**
     * For a group cell, fills the filter state fields from the hovered level's source column and
     * picks a comparator. A column shown in the table uses its column state, with a hint when the
     * state model supplies comparators; a hidden one uses the row model's comparator, or null if
     * there is none.
     */
    @Override
    Comparator getComparator() {
        // A non-negative columnIndex means a regular header column, which the base class handles.
        if (this.columnIndex >= 0) {
            return super.getComparator();
        }
        Object mouseoverGroupColumnIndex = this.header.getClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex");
        if (mouseoverGroupColumnIndex instanceof Integer) {
            // Stored with the -2 - index encoding, so hovered level 1 becomes -3; the hover
            // property must hold an Integer for the lookups below.
            this.groupIndex = -2 - ((Integer)mouseoverGroupColumnIndex).intValue();
        }
        IndexedModel indexedModel = (IndexedModel)ModelUtil.findModel(this.header.getTable().getModel(), IndexedModel.class);
        if (!(indexedModel instanceof TableModel)) {
            return null;
        }
        if (!(indexedModel instanceof DelegatingModel)) {
            return null;
        }
        int modelColumn = indexedModel.getLevel(((Integer)mouseoverGroupColumnIndex).intValue());
        this.groupModel = (ColumnAwareTableModel)ModelUtil.findModel((TableModel)indexedModel, ColumnAwareTableModel.class);
        this.groupRowIndex = ModelUtil.toBaseColumnOfModel(((DelegatingModel)indexedModel).getSourceModel(), modelColumn, this.groupModel);
        this.formatProvider = (ColumnFormatProvider)ModelUtil.findModel((TableModel)indexedModel, ColumnFormatProvider.class);
        this.modelColumn = modelColumn;
        this.tableModel = ModelUtil.getBaseModel(this.header.getTable().getModel());
        this.columnMeta = ModelUtil.getColumnMeta((TableModel)indexedModel, modelColumn);
        // A non-negative result means the grouped column is also shown in the table.
        int viewIndex = ModelUtil.toColumnOfModel(this.header.getTable().getModel(), ((DelegatingModel)indexedModel).getSourceModel(), modelColumn);
        if (viewIndex >= 0) {
            ColumnStateModel columnStateModel = (ColumnStateModel)ModelUtil.findModel(this.header.getTable().getModel(), ColumnStateModel.class);
            int stateIndex = ModelUtil.toBaseColumnOfModel(this.header.getTable().getModel(), viewIndex, columnStateModel);
            if (columnStateModel instanceof ComparatorModel) {
                return ComparatorFactory.forClassWithHint(columnStateModel.getColumnClass(stateIndex), ((ComparatorModel)columnStateModel).getComparatorHint(stateIndex));
            }
            return ComparatorFactory.forClass(this.groupModel.getColumnClass(this.groupRowIndex));
        }
        if (!(indexedModel instanceof RowModel)) {
            return null;
        }
        return ((RowModel)indexedModel).getColumnComparator(modelColumn);
    }

    /**
     * For a group cell, opens the popup below the cell with its right edge, border included, lined
     * up with the cell's right edge. It flips above the cell when it would pass the bottom of the
     * screen, and then fits the result on screen.
     */
    @Override
    protected Point getPopupLocation() {
        // Group cells carry a negative groupIndex, so a non-negative one belongs to the base
        // class.
        if (this.groupIndex >= 0) {
            return super.getPopupLocation();
        }
        int iw = 0;
        int ih = 0;
        Border border = this.borderSource.getPopupBorder();
        if (border != null) {
            Insets insets = border.getBorderInsets(this.popupComponent);
            if (insets != null) {
                iw += insets.left + insets.right;
                ih += insets.top + insets.bottom;
            }
        }
        // Decodes the level from groupIndex: -3 gives level 1.
        Rectangle r = ((GroupTableHeader)this.header).getGroupBounds(-2 - this.groupIndex);
        Point p = new Point(r.x, r.y + r.height);
        SwingUtilities.convertPointToScreen(p, this.header);
        Dimension size = this.popupComponent.getPreferredSize();
        // With a cell 80 px wide, a popup 200 px wide and 2 px of border, the popup starts 122 px
        // left of the cell.
        p.x -= size.width - r.width + iw;
        int maxY = p.y + size.height;
        Rectangle screenTest = InputEvents.getScreenBounds(new Rectangle(p, size), true);
        // show the popup above the group cell when it would run off the bottom of the screen
        if (maxY > screenTest.y + screenTest.height) {
            p.y = p.y - size.height - r.height - ih;
        }
        // Clamping to the screen comes last, so it can still move the popup after the flip above.
        Rectangle screenBounds = InputEvents.fitOnScreen(this.header, new Rectangle(p, size));
        p.x = screenBounds.x;
        p.y = screenBounds.y;
        return p;
    }
}
