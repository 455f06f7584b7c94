/*
 * Paints one tree-column cell of a JTable, drawing the value either through c and paintComponent
 * or as text shortened with "...", plus the background, focus border, connector lines and
 * expand/collapse icon. Callers set the node or value, the selection flag and the focus flag
 * before each paint. On every paint, a TreeTable supplies the line colour, icon and line
 * visibility, root handles, centring and indent size; any other table gets a fixed indent.
 * paintValue returns the area it used, which guides background filling and the vertical offset of
 * ancestor lines. isLastChild and isFirstChild decide which connector segments appear, mapping
 * sibling rows into the table's model when it is not the row model.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.synth.IconPainter;
import layout.store.ComponentUtils;
import app.ui.BorderLookup;

/**
 * Renderer for Trees
 */
public class TreeAwareRenderer extends TooltipRendererPane {
    /**
     * NO_FLAGS
     */
    public static final int NO_FLAGS = 0;

    /**
     * DEFAULT_INDENT
     */
    public static final int DEFAULT_INDENT = 16;

    /**
     * Zero-length dashes with square caps render as dots two units apart; the dash phase of 1
     * shifts where the dots fall along vertical segments.
     */
    private static final BasicStroke DASHED_STROKE = new BasicStroke(1.0f,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.0f,
            new float[]{0, 2, 0, 2}, 1.0f);

    /**
     * Same dot pattern with phase 0, switched in only for horizontal segments so their dots start
     * at the line's origin.
     */
    private static final BasicStroke DASH_STROKE_OFFSET = new BasicStroke(1.0f,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.0f,
            // The new float array with the new dash pattern.
            new float[]{0, 2, 0, 2},
            // And the offset in the pattern the dashes start
            // 0.0f does not offset.
            0.0f);

    /**
     * Bit flags ORed into the parts mask given to drawTreeLines; this one requests the segment
     * from the icon's top edge up to y = 0.
     */
    private final int LINE_UP = 0x1;

    /**
     * Requests the segment from the icon's bottom edge down to the cell's bottom.
     */
    private final int LINE_DOWN = 0x2;

    /**
     * Requests the short horizontal segment from the icon's edge toward the node's content.
     */
    private final int LINE_HORIZONTAL = 0x4;

    /**
     * The default icon size,
     */
    public static final int DEFAULT_ICON_SIZE = 16;
    /**
     * The value of the tree that is currently being painted.
     */
    protected EditableValue value;
    /**
     * The object representing the current tree node.
     */
    protected Adjustable node;
    /**
     * Table
     */
    protected JTable table;
    /**
     * The default 'open' icon.
     */
    protected Icon openIcon;
    /**
     * The default 'closed' icon.
     */
    protected Icon closedIcon;
    /**
     * True if the tree node is currently selected.
     */
    protected boolean selected;
    /**
     * True if the tree node currently has the focus.
     */
    protected boolean focused;

    protected Color highlightColor;

    protected Color selectedColor;
    /**
     * Flag if Icons shall be shown
     */
    protected boolean showIcons;
    /**
     * Flag if the root-level nodes shall be indented
     */
    protected boolean indentRoot;
    /**
     * Flag if the cell component shall be centered vertically.
     */
    protected boolean centerContent;
    /**
     * Flag if lines shall be shown
     */
    protected boolean showLines;
    /**
     * Flag that determines if dashed decorations shall be used.
     */
    protected boolean dashedLines;
    /**
     * The tree's tree line color
     */
    protected Color lineColor;
    /**
     * Indentation
     */
    protected int indent;

    /**
     * Reachable only through getIndentWidth and setIndentWidth; paint shadows it with a local
     * width derived from node depth.
     */
    private int indentWidth;

    /**
     * Construct tree aware renderer
     *
     * @param table the table
     */
    public TreeAwareRenderer(JTable table) {
        // The table must be stored before initialize, which reads its component orientation.
        this.table = table;
        initialize();
    }

    /**
     * Initializes the TreeTableCellRenderer
     *
     * @param table   the table
     * @param open    the open icon
     * @param close   the close icon
     * @param c       the selected color
     * @param hiColor the highlight color
     * @deprecated (old)
     */
    @Deprecated
    public TreeAwareRenderer(JTable table, Icon open, Icon close,
                             Color c, Color hiColor) {
        this.table = table;
        openIcon = open;
        closedIcon = close;
        selectedColor = c;
        highlightColor = hiColor;
        initialize();
    }

    /**
     * Reads the dashed-line flag and mirrors the table's orientation; both constructors call this
     * last, after their fields are assigned.
     */
    protected void initialize() {
        dashedLines = BorderLookup.getFlag("Tree.lineTypeDashed");
        applyComponentOrientation(table.getComponentOrientation());
    }

    /**
     * The enabled state is also pushed to the delegate of the TreeColumnCellRenderer the table
     * returns for row 0 and the column given by getCurrentRow. Nothing extra happens for an empty
     * table, a non-TreeTable, or a delegate that is not a JComponent.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (table instanceof TreeTable && table.getRowCount() > 0) {
            TableCellRenderer renderer = table.getCellRenderer(0, ((TreeTable) table).getCurrentRow());
            if (renderer instanceof TreeColumnCellRenderer) {
                renderer = ((TreeColumnCellRenderer) renderer).getDelegate();
                if (renderer instanceof JComponent) {
                    ((JComponent) renderer).setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Set a new template as value
     *
     * @param value the template
     */
    public void setValue(EditableValue value) {
        // A value also becomes the node, so a later setNode can point node elsewhere while value
        // still supplies text and editability.
        this.value = value;
        this.node = value;
    }

    /**
     * Set a new parent node as value
     *
     * @param node the node
     */
    public void setNode(Adjustable node) {
        // Only node changes here; value keeps whatever setValue last stored, so call order
        // matters.
        this.node = node;
    }

    /**
     * Indent per depth level: the TreeTable's configured size, otherwise DEFAULT_INDENT (16).
     */
    private int getIndent() {
        int indent = table instanceof TreeTable ? ((TreeTable) table).getIndentSize() : DEFAULT_INDENT;
        return indent;
    }

    /**
     * Paints the node.
     *
     * @param g
     */
    @Override
    public void paint(Graphics g) {
        // Everything painted below follows super.paint, so it draws over whatever that call
        // produced.
        super.paint(g);

        // The flag is re-read on every paint, so a changed lookup value takes effect without
        // creating a new renderer.
        dashedLines = BorderLookup.getFlag("Tree.lineTypeDashed");
        int indent = 0;
        HierarchicalTableModel model = null;
        TableModel parentModel = null;
        // These fields are refreshed from the TreeTable on each paint. For other tables they keep
        // earlier values, and model and parentModel stay null.
        if (table instanceof TreeTable) {
            lineColor = ((TreeTable) table).getLineColor();
            showIcons = ((TreeTable) table).isShowIcons();
            showLines = ((TreeTable) table).isShowLines();
            indentRoot = ((TreeTable) table).getShowsRootHandles();
            centerContent = ((TreeTable) table).isCenterContent();
            indent = ((TreeTable) table).getIndentSize();
            parentModel = table.getModel();
            model = (HierarchicalTableModel) ((TreeTable) table).getRowModel();
        } else {
            // Outside a TreeTable, getIndent always yields DEFAULT_INDENT.
            indent = getIndent();
        }
        boolean isLeftToRight = table.getComponentOrientation().isLeftToRight();
        // Pixel offset of this node's level, e.g. depth 3 with indent 16 gives 48. This local
        // shadows the field of the same name.
        int indentWidth = indent * node.getDepth();

        // A TreeTable may give a line centre for this height; -1 from it, or any non-TreeTable,
        // falls back to half the cell height.
        int yCenter = -1;
        if (table instanceof TreeTable) {
            yCenter = ((TreeTable) table).getLineY(getHeight());
        }
        if (yCenter == -1) {
            yCenter = getHeight() / 2;
        }
        Rectangle rectangle = null;
        // The simple path (background first, then value over it) is taken when c is null, c is not
        // opaque, or the client property is not Boolean.TRUE. Otherwise the value is painted first
        // and only the area around it is filled.
        if (c == null || !c.isOpaque() || !Boolean.TRUE.equals(table.getClientProperty("TreeTable.doNotPaintCellContentBackground"))) {
            paintBackground(g);
            paintValue(g, indent, isLeftToRight, indentWidth, yCenter);
        } else {
            // A copy of the graphics is used so the four clip changes below stay off the caller's
            // g; it is disposed after the last fill. c is non-null on this branch, so paintValue
            // returns a rectangle.
            Graphics2D g2d = (Graphics2D) g.create();
            rectangle = paintValue(g2d, indent, isLeftToRight, indentWidth, yCenter);
            // Fill holes around the painted value
            Rectangle full = new Rectangle(0, 0, getWidth(), getHeight());
            Rectangle clip = g2d.getClipBounds();
            // SwingUtilities.computeIntersection writes its result into the rectangle passed last,
            // so each band starts from a fresh copy of the original clip.
            Rectangle clip1 = new Rectangle(clip);
            // Top band: full width, from y = 0 down to the painted rectangle's top, limited to the
            // original clip.
            g2d.setClip(SwingUtilities.computeIntersection(full.x, full.y, full.width, rectangle.y - full.y, clip));
            paintBackground(g2d); // paint top
            Rectangle clip2 = (Rectangle) clip1.clone();
            // Bottom band: from the rectangle's bottom edge to the cell's bottom.
            g2d.setClip(SwingUtilities.computeIntersection(full.x, rectangle.y + rectangle.height, full.width, full.height - rectangle.y - rectangle.height, clip2));
            paintBackground(g2d); // paint bottom
            Rectangle clip3 = (Rectangle) clip1.clone();
            // Left band: the rows covered by the rectangle, from x = 0 to its left edge.
            g2d.setClip(SwingUtilities.computeIntersection(full.x, rectangle.y, rectangle.x - full.x, rectangle.height, clip3));
            paintBackground(g2d); // paint left
            Rectangle clip4 = (Rectangle) clip1.clone();
            // Right band: the same rows, from the rectangle's right edge to the cell's right edge.
            g2d.setClip(SwingUtilities.computeIntersection(rectangle.x + rectangle.width, rectangle.y, full.width - rectangle.width - rectangle.x, rectangle.height, clip4));
            paintBackground(g2d); // paint right
            g2d.dispose();
        }
        // Painted after the value, so the border lies on top of the content.
        paintFocusBorder(g);

        // Decorations are drawn for any non-TreeTable. On a TreeTable they are drawn only when
        // this property is Boolean.FALSE; a missing property skips them.
        Object paintTreeLine = table.getClientProperty("TreeTable.paintTreeLineOnTreeTable");
        if (!(table instanceof TreeTable) || (paintTreeLine instanceof Boolean && !(Boolean) paintTreeLine))
            paintTreeDecorations(g, model, parentModel, indent, isLeftToRight, indentWidth, yCenter, rectangle);
    }

    /**
     * Picks the expand/collapse icon, draws ancestor, child and own connector lines, then paints
     * the icon centred in the node's indent column. The rectangle is non-null only when paintValue
     * took the fill-around path; it then pushes ancestor and child line centres down by half its
     * height.
     */
    private void paintTreeDecorations(Graphics g, HierarchicalTableModel model, TableModel parentModel, int indent, boolean isLeftToRight, int indentWidth, int yCenter, Rectangle rectangle) {
        // An icon is chosen only if isSupported allows it, node is a selectable ParentNode, and
        // either root handles are on or depth is above 0.
        Icon icon = null;
        int iconWidth = 0, iconHeight = 0;
        // draw the Icon
        if (isSupported(table) && node instanceof ParentNode && ((ParentNode) node).isSelectable()
                && (indentRoot || node.getDepth() > 0)) {
            // Set Open or Close icon
            if (((ParentNode) node).isExpandable()) {
                // While isExpandable is true, the expanded icon is used only if children exist; a
                // childless node gets none. TreeTable rows ask for a per-row icon by view index.
                if (((ParentNode) node).getChildCount() > 0) {
                    icon = (table instanceof TreeTable && node instanceof TableRow) ? ((CategorizedTable) table).getExpandedIconForRow(((TreeTable) table).viewIndexOf((TableRow) node))
                            : ((CategorizedTable) table).getExpandedIcon();
                } else {
                    icon = null;
                }
            } else {
                // When isExpandable is false, the collapsed icon is used, per row for TreeTable
                // rows and table-wide otherwise.
                if (table instanceof TreeTable) icon = (node instanceof TableRow) ? ((CategorizedTable) table).getCollapsedIconForRow(((TreeTable) table).viewIndexOf((TableRow) node)) : ((CategorizedTable) table).getCollapsedIcon();
                else icon = ((CategorizedTable) table).getCollapsedIcon();
            }
            TableModel tmodel = table.getModel();
            // Walks the model chain while an icon is pending. A sorting filter, or a filter
            // without descendant mode, hands on to its source model. A descendant-mode filter ends
            // the walk and drops the icon if the row shows no children.
            while (icon != null && node instanceof TableRow && tmodel != null) {
                tmodel = ModelUtil.findModel(tmodel, TreeFilterTableModel.class);
                if (tmodel instanceof TreeFilterTableModel) {
                    if (((TreeFilterTableModel) tmodel).isSortEnabled()) tmodel = ((TreeFilterTableModel) tmodel).getSourceModel();
                    else if (((TreeFilterTableModel) tmodel).isFilterEnabled()) {
                        if (((TreeFilterTableModel) tmodel).getDescendantsEnabled()) {
                            if (!TreeTableRows.hasVisibleChildren(tmodel, (TableRow) node, false, true)) icon = null;
                            break;
                        } else tmodel = ((TreeFilterTableModel) tmodel).getSourceModel();
                    } else tmodel = ((TreeFilterTableModel) tmodel).getSourceModel();
                }
            }
            // Icon size feeds drawTreeLines so line segments stop at the icon edges; without an
            // icon both stay 0.
            if (icon != null) {
                iconWidth = icon.getIconWidth();
                iconHeight = icon.getIconHeight();
            }
        }
        // Lines are drawn only when showIcons is set, and never for depth-0 nodes unless root
        // handles are on.
        if (showIcons && (indentRoot || node.getDepth() > 0)) {
            int indentWidthFromRoot = indentWidth;
            ParentNode parent = node.getParentNode();
            // One pass per ancestor level, deepest first. Level l is drawn at x = l*indent +
            // indent/2 - 1 with root handles, e.g. l = 1 and indent 16 gives 23. Without root
            // handles it is l*indent - indent/2 - 1, which is 7.
            for (int l = node.getDepth() - 1; l >= 0; l--) {
                // Once an ancestor has no parent, parent stops advancing and the remaining passes
                // draw nothing.
                ParentNode topParent = parent.getParentNode();
                // paint vertical lines from left hand side of current node to the parent node.
                if (topParent != null) {
                    // A full-height vertical line passes through this row in that ancestor's
                    // column when isLastChild is true for the ancestor, i.e. a sibling of it
                    // follows.
                    if (isLastChild((TableRow) parent, model, parentModel)) {
                        int x;
                        if (indentRoot) {
                            x = l * indent + (getIndent() / 2) - 1;
                        } else {
                            x = (l) * indent - (getIndent() / 2) - 1;
                        }
                        // Both LINE_UP and LINE_DOWN with zero icon size make one continuous line
                        // from top to bottom, so the y given only splits it.
                        drawTreeLines(g, new Point(isLeftToRight ? x : getWidth() - x, yCenter + (rectangle != null ? rectangle.height / 2 : 0)),
                                LINE_DOWN | LINE_UP, getWidth(), getHeight(), indent, isLeftToRight, 0, 0);
                    }
                    parent = parent.getParentNode();
                }
            }
            // paint from node to all children
            if (node instanceof ParentNode) {
                // A selectable node for which isExpandable is true gets a downward line one column
                // deeper, starting below its icon.
                if (((ParentNode) node).isSelectable() && ((ParentNode) node).isExpandable()) {
                    int l = node.getDepth() + 1;
                    int x;
                    if (indentRoot) x = l * indent + (getIndent() / 2) - 1;
                    else x = (l) * indent - (getIndent() / 2) - 1;
                    drawTreeLines(g, new Point(isLeftToRight ? x : getWidth() - x, yCenter + (rectangle != null ? rectangle.height / 2 : 0)),
                            LINE_DOWN, getWidth(), getHeight(), indent, isLeftToRight, iconWidth, iconHeight);
                }
            }

            // Horizontal segment when the node is a selectable ParentNode, or showLines is on.
            // Otherwise, for a non-selectable ParentNode, it is drawn when isLastChild reports a
            // following sibling.
            int parts = 0;
            if (node instanceof ParentNode || showLines) {
                if (node instanceof ParentNode && ((ParentNode) node).isSelectable()) {
                    parts |= LINE_HORIZONTAL;
                } else if (showLines) {
                    parts |= LINE_HORIZONTAL;
                } else if (!isLastChild((TableRow) node, model, parentModel)) {
                    parts |= LINE_HORIZONTAL;
                }

                if (node.getParentNode() != null) {
                    // The upward segment is added for a first child, or for any row whose parent
                    // is not the root (an ItemTableModel).
                    if (isFirstChild((TableRow) node, model, parentModel) || !(node.getParentNode() instanceof ItemTableModel)) parts |= LINE_UP;
                    // The downward segment continues toward later siblings, since isLastChild is
                    // true when one follows.
                    if (isLastChild((TableRow) node, model, parentModel)) parts |= LINE_DOWN;
                }
            }
            // paint from node() to parent
            int x;
            // The node's own column centre, e.g. depth 2, indent 16, root handles on: 32 + 8 - 1 =
            // 39.
            if (indentRoot)
                x = indentWidthFromRoot + (getIndent() / 2) - 1;
            else
                x = (indentWidthFromRoot) - (getIndent() / 2) - 1;

            drawTreeLines(g, new Point(isLeftToRight ? x : getWidth() - x, yCenter),
                    parts, getWidth(), getHeight(), getIndent(), isLeftToRight, iconWidth, iconHeight);
        }
        if (icon != null) {
            // Left-to-right x centres the icon in its column. With root handles, depth 2, indent
            // 16 and width 9, that is 32 + 3 = 35; without them it is 32 - 12 = 20. Right-to-left
            // mirrors from the right edge.
            int x = indentRoot ? (indentWidth + ((getIndent() - icon.getIconWidth()) / 2)) : (indentWidth - ((icon.getIconWidth() + getIndent()) / 2));
            int renderl2r = isLeftToRight ? x : getWidth() - indentWidth - icon.getIconWidth() - (((getIndent() - icon.getIconWidth()) / 2));
            // Shift up by one pixel when the height is even
            int shift = -((getHeight() + 1) % 2);
            // With the shift above, height 20 gives -1 and height 21 gives 0, aligning the icon
            // with the horizontal line, which uses the same shift.
            int cellComponentHeight = icon.getIconHeight();
            int y = yCenter - cellComponentHeight / 2 + shift;
            // Synth icons go through IconPainter with the table; all others paint directly onto
            // this component.
            if (IconPainter.isSynthIcon(icon)) {
                IconPainter.paintSynthIconTableCell(table, icon, g, renderl2r, y);
            } else {
                icon.paintIcon(this, g, renderl2r, y);
            }
        }
    }

    /**
     * When c is set, lays it out right of the indent and paints it, returning the rectangle used.
     * Otherwise it draws the value's text and returns null.
     */
    private Rectangle paintValue(Graphics g, int indent, boolean isLeftToRight, int indentWidth, int yCenter) {
        // get relative starting point
        int indentOffset = indentRoot ? (indentWidth + getIndent()) : indentWidth;
        // calculate cell width
        int cellWidth = getWidth() - indentOffset;

        // Holds the TreeTable indent correction below, then is reused as the text's x position.
        int ComWidth_f;
        Rectangle rectangle = null;
        if (c != null) {
            if (table instanceof TreeTable && node instanceof TableRow) {
                // Moves the start left by indent minus the row's own node indent and widens by the
                // same amount, so the right edge stays put. Indent 16 with node indent 10 shifts
                // by 6.
                ComWidth_f = indent - ((TreeTable) table).getNodeIndent((TableRow) node);
                indentOffset -= ComWidth_f;
                cellWidth += ComWidth_f;
            }
            // Orientation is reapplied before every paint, since c may be shared with other
            // renderers.
            c.applyComponentOrientation(table.getComponentOrientation());

            // Right-to-left keeps the indent on the right, so the rectangle starts at x = 0 with
            // the same width.
            if (isLeftToRight)
                rectangle = new Rectangle(indentOffset, 0, cellWidth, getHeight());
            else
                rectangle = new Rectangle(0, 0, cellWidth, getHeight());
            // Centring caps the height at c's preferred height and centres it on yCenter, clamped
            // at 0. Height 24, yCenter 12 and preferred 16 give y = 4, height 16.
            if (centerContent) {
                int preferredComponentHeight = Math.min(c.getPreferredSize().height, rectangle.height);
                rectangle.y = Math.max(0, yCenter - preferredComponentHeight / 2);
                rectangle.height = preferredComponentHeight;
            }
            paintComponent(g, c, table, rectangle.x, rectangle.y, rectangle.width, rectangle.height, true);
        } else {
            // Color of text
            g.setFont(table.getFont());
            // Selected rows use the selection foreground. A null value or a non-editable value
            // uses the category foreground; editable values use the table foreground.
            if (isSelected()) {
                g.setColor(table.getSelectionForeground());
            } else {
                if (value == null) {
                    g.setColor(((CategorizedTable) table).getCategoryForeground());
                } else {
                    if (value.isEditable()) {
                        g.setColor(table.getForeground());
                    } else {
                        g.setColor(((CategorizedTable) table).getCategoryForeground());
                    }
                }
            }
            // Draw the text
            String labelText = "";
            FontMetrics fontMetrics = g.getFontMetrics();
            // Vertically centres the font box and adds one pixel below the ascent.
            int baseline = (getHeight() - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent() + 1;
            if (value == null) {
                labelText = "";
            } else {
                labelText = value.toString();
            }
            int stringWidth = SwingUtilities.computeStringWidth(fontMetrics, labelText);
            // Keeps characters while "..." plus their widths fit. With a 50 px cell, "..." 9 px
            // and 8 px characters, the sixth character reaches 57 and stops the loop, leaving five
            // characters plus "...", 49 px.
            if (stringWidth > cellWidth) {
                String aTrailString = "...";
                int trailMaxWidth = SwingUtilities.computeStringWidth(fontMetrics, aTrailString);
                int trailStringEndIndex = 0;
                for ( ; trailStringEndIndex < labelText.length(); trailStringEndIndex++) {
                    trailMaxWidth += fontMetrics.charWidth(labelText.charAt(trailStringEndIndex));
                    if (trailMaxWidth > cellWidth) {
                        break;
                    }
                }
                // If even the first character overflows, the result is just "...".
                labelText = labelText.substring(0, trailStringEndIndex) + aTrailString;
                stringWidth = SwingUtilities.computeStringWidth(fontMetrics, labelText);
            }

            // Text starts one indent past the level offset. For TreeTable rows this becomes
            // indentWidth plus the row's node indent.
            int textStart = indentWidth + indent;
            // Except for the TreeTable - we have to correct the size because we have a different indentation
            if (table instanceof TreeTable && node instanceof TableRow) {
                textStart -= indent - ((TreeTable) table).getNodeIndent((TableRow) node);
            }
            // Right-to-left places the text so it ends textStart pixels from the right edge.
            ComWidth_f = isLeftToRight ? textStart : getWidth() - textStart - stringWidth;
            ComponentUtils.drawString(table, g, labelText, ComWidth_f, baseline);
        }
        return rectangle;
    }

    /**
     * Returns true when a sibling of the row comes after it. When the row model is the table
     * model, that means getNextSibling is non-null; otherwise siblings are compared by their
     * mapped table indices.
     */
    private boolean isLastChild(TableRow row, HierarchicalTableModel model, TableModel parentModel) {
        boolean lastRow = true;
        // Identity here means no index mapping is needed; this also covers both being null for
        // non-TreeTable tables.
        if (parentModel == model) return row.getNextSibling() != null;
        else {
            // The parent must be a MutableFilterModel in this branch; the row's index is mapped
            // into parentModel for comparison.
            MutableFilterModel group = (MutableFilterModel) row.getParentNode();
            int childCount = group.getChildCount();
            int indexOfRow = model.indexOfRow(row);
            int parentIndex = ModelUtil.toRowOfModel(parentModel, (TableModel) model, indexOfRow);
            // Siblings that map to a negative index are absent from parentModel and are skipped.
            // The first one mapped after the row ends the scan; with none, the result is false.
            for (int i = childCount - 1; i >= 0; i--) {
                TableRow child = (TableRow) group.getChild(i);
                if (child != row) {
                    indexOfRow = model.indexOfRow(child);
                    indexOfRow = ModelUtil.toRowOfModel(parentModel, (TableModel) model, indexOfRow);
                    if (indexOfRow >= 0) {
                        if (indexOfRow > parentIndex) {
                            lastRow = false;
                            break;
                        }
                    }
                }
            }
        }
        return !lastRow;
    }

    /**
     * Mirror of isLastChild: true when a sibling precedes the row, via getPreviousSibling or by a
     * smaller mapped table index.
     */
    private boolean isFirstChild(TableRow row, HierarchicalTableModel model, TableModel parentModel) {
        boolean lastRow = true;
        if (parentModel == model) return row.getPreviousSibling() != null;
        else {
            MutableFilterModel group = (MutableFilterModel) row.getParentNode();
            int childCount = group.getChildCount();
            int indexOfRow = model.indexOfRow(row);
            int parentIndex = ModelUtil.toRowOfModel(parentModel, (TableModel) model, indexOfRow);
            // Scans from the first child; the first sibling mapped before the row settles it, and
            // negative indices are skipped.
            for (int i = 0; i < childCount; i++) {
                TableRow child = (TableRow) group.getChild(i);
                if (child != row) {
                    indexOfRow = model.indexOfRow(child);
                    indexOfRow = ModelUtil.toRowOfModel(parentModel, (TableModel) model, indexOfRow);
                    if (indexOfRow >= 0) {
                        if (indexOfRow < parentIndex) {
                            lastRow = false;
                            break;
                        }
                    }
                }
            }
        }
        return !lastRow;
    }

    /**
     * Paint the Border
     *
     * @param g
     */
    protected void paintFocusBorder(Graphics g) {
        // Remember the old background
        Color x = super.getBackground();
        // The selection background is set only for the span of the border paint, so a border
        // reading the component background sees it. The saved colour is restored at the end.
        if (isSelected()) {
            super.setBackground(table.getSelectionBackground());
        } else {
            super.setBackground(x);
        }
        // Get border
        if (isFocused()) {
            // Selected cells try the selected-focus border first; both cases fall back to the
            // plain focus border, and nothing is painted if neither is found.
            Border b = BorderLookup.getBorder(isSelected() ? "Table.focusSelectedCellHighlightBorder" : "Table.focusCellHighlightBorder");
            if (b == null) {
                b = BorderLookup.getBorder("Table.focusCellHighlightBorder");
            }
            if (b != null) {
                // Any exception from the border is ignored, so painting continues to the
                // background restore and the decorations.
                try {
                    b.paintBorder(this, g, 0, 0, getWidth(), getHeight());
                } catch (Exception ex) {
                }
            }
        }

        // Set the old background Color
        super.setBackground(x);
    }

    /**
     * Paint the Background
     *
     * @param g
     */
    protected void paintBackground(Graphics g) {
        // Nothing is filled unless isTooltipEnabled is true.
        if (isTooltipEnabled()) {
            if (c == null) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
                return;
            }
            // With c null or not opaque, the renderer's own background fills the whole cell.
            if (!c.isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
                return;
            }
            // c's background is used only when it is not a UIResource, i.e. not a look-and-feel
            // default; otherwise the renderer's background applies.
            if (!(c.getBackground() instanceof UIResource)) {
                g.setColor(c.getBackground());
            } else {
                g.setColor(getBackground());
            }
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Returns true if the current tree node is selected.
     *
     * @return selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the current tree node as selected/unselected.
     *
     * @param select the selection state
     */
    public void setSelected(boolean select) {
        selected = select;
    }

    /**
     * Returns true if the current tree node has the focus.
     *
     * @return focused
     */
    public boolean isFocused() {
        return focused;
    }

    /**
     * Sets the current tree node as having the focus/not having the focus.
     *
     * @param focus the focus state
     */
    public void setFocused(boolean focus) {
        focused = focus;
    }

    /**
     * Returns a reasonable minimum size (0,0).
     *
     * @return The minimum size.
     */
    @Override
    public Dimension getMinimumSize() {
        // A zero minimum lets the column shrink fully.
        return new Dimension(0, 0);
    }

    /**
     * Returns the current indentation width for the current tree node.
     *
     * @return The indentation width.
     */
    public int getIndentWidth() {
        // Reflects only what setIndentWidth stored, not the width paint computes.
        return indentWidth;
    }

    /**
     * Sets the indentation width for the current tree node.
     *
     * @param indentWidth The indentation width.
     */
    public void setIndentWidth(int indentWidth) {
        this.indentWidth = indentWidth;
    }

    /**
     * Returns the preferred size.
     *
     * @return The preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        // Reserves depth * indent plus one indent column plus 1 px, e.g. depth 2 and indent 16
        // give 49.
        int depth = node == null ? 0 : node.getDepth();
        int indent = depth * getIndent();
        int indentWidth = indent + getIndent() + 1;
        if (c != null) {
            Dimension dim = c.getPreferredSize();
            // c is sized to the width left after the indent, then queried again, so a preferred
            // height that depends on width is taken at that width.
            c.setSize(Math.max(0, getWidth() - indentWidth), dim.height);
            dim = c.getPreferredSize();
            dim.width += indentWidth;
            return dim;
        }

        // Without c, the size is the value's text width plus the indent, and the font height plus
        // 2.
        FontMetrics fm = getFontMetrics(table.getFont());
        int stringWidth = SwingUtilities.computeStringWidth(fm, value.toString());
        return new Dimension(stringWidth + indentWidth, fm.getHeight() + 2);
    }

    /**
     * Draws the requested segments around center in lineColor, stopping them at the icon edges,
     * then restores the colour. The stroke is swapped and restored only when dashed lines are on.
     */
    void drawTreeLines(Graphics g, Point center, int parts, int viewWidth, int viewHeight, int indent, boolean isLeftToRight, int iconWidth, int iconHeight) {
        Color currentColor = g.getColor();
        g.setColor(lineColor);
        Stroke oldStroke = ((Graphics2D) g).getStroke();
        // -1 for even heights and 0 for odd ones; it lifts horizontal segments and the LINE_UP
        // start by one pixel.
        int shift = -(viewHeight + 1) % 2;
        if (dashedLines) {
            ((Graphics2D) g).setStroke(DASHED_STROKE);
        }
        // Goes from just above the icon to the top edge; with iconHeight 0 it starts at center.
        if ((parts & LINE_UP) != 0) g.drawLine(center.x, center.y - iconHeight / 2 + shift, center.x, 0);
        // Goes from just below the icon to the bottom edge.
        if ((parts & LINE_DOWN) != 0) g.drawLine(center.x, center.y + iconHeight / 2, center.x, viewHeight);

        if (dashedLines) {
            ((Graphics2D) g).setStroke(DASH_STROKE_OFFSET);
        }
        // Left-to-right runs from the icon's right half to half an indent past center.
        // Right-to-left mirrors it and sits one pixel further left.
        if ((parts & LINE_HORIZONTAL) != 0) {
            if (isLeftToRight) {
                g.drawLine(center.x + iconWidth / 2, center.y + shift, center.x + indent / 2, center.y + shift);
            } else {
                g.drawLine(center.x - iconWidth / 2 - 1, center.y + shift, center.x - indent / 2 - 1, center.y + shift);
            }
        }
        if (dashedLines) {
            ((Graphics2D) g).setStroke(oldStroke);
        }
        // Colour is restored even when lines are solid, so later painting on g keeps its colour.
        g.setColor(currentColor);
    }

    @Override
    public void setFont(Font f) {
        // The font is forwarded to c when set, so c's text matches the renderer's.
        super.setFont(f);
        if (c == null) return;
        c.setFont(f);
    }

    /**
     * The tooltip text.
     *
     * @param event The tooltip event.
     * @return The tooltip text.
     */
    @Override
    public String getTooltipText(MouseEvent event) {
        // Tooltip text comes from c when it is a JComponent; otherwise an empty string is
        // returned.
        if (c instanceof JComponent) {
            return ((JComponent) c).getToolTipText(event);
        } else {
            return "";
        }
    }

    /**
     * Is Icon supposed to be displayed?
     *
     * @param table
     * @return
     */
    public boolean isSupported(JTable table) {
        // Icons are suppressed only for a CategorizedTable whose expand icon is hidden; every
        // other table is allowed.
        if (table instanceof CategorizedTable) {
            if (!((CategorizedTable) table).isExpandIconVisible()) return false;
        }
        return true;
    }
}
