/*
 * Paints and measures a Swing table header, drives column resizing and dragging from mouse events,
 * and opens a per-column filter popup. It listens to the header, the header's table, the table
 * model and the column model, so that two per-model-column caches are dropped when any of them
 * changes: headerLabels holds the wrapping GroupLabels and cachedHeights holds the measured
 * heights. Painting runs from paintHeader to paintCell for each visible column. Each cell is drawn
 * with its renderer, optionally overdrawn with a cached GroupLabel, and then the CellDecorators of
 * a DecoratedTableHeader add insets and paint their decorations around it. A press on a press sets
 * the header's resizing or dragged column, and later drags resize it or swap it with neighbours. A
 * click on a column's filter mark lists the column's sorted values in a combo box, and the chosen
 * entry becomes an EqualsFilter in the table's ColumnAwareTableModel, with appliedFilters
 * remembering the current filter of each column.
 */
package app.menubar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.ui.BaseHeaderUI;
import app.header.FilterHeaderUI;
import app.table.CellDecorator;
import app.table.CellFilterMarker;
import app.table.ColumnSortBase;
import app.table.ColumnStyleModel;
import app.table.DecoratedTableHeader;
import app.table.FilterableTableModel;
import app.table.GroupableTableHeader;
import app.table.ModelUtil;
import layout.store.ColumnEditor;
import app.table.ColumnStateModel;
import app.table.ColumnFormatProvider;
import app.table.ComparatorModel;
import app.table.EqualsFilter;
import app.table.ColumnAwareTableModel;
import app.format.ValueFormatters;
import app.matcher.Filter2;
import app.render.CellRenderer;
import app.sort.ComparatorFactory;
import app.util.InputEvents;
import swing.popup.Popup2;
import java.util.Comparator;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import layout.store.ComponentUtils;
import layout.store.GroupLabel;
import layout.store.GroupLabelFactory;

/**
 * Serves at once as the property-change listener of the header and table, the column-model
 * listener and the table-model listener; the constructor registers it everywhere and
 * uninstallListeners removes it again.
 */
public class TableHeaderDecorator extends BaseHeaderUI implements
	    PropertyChangeListener, TableColumnModelListener, TableModelListener
	{
	    /** Switch the header and combo-editor classes of this package test before their usual path; 0 runs them normally. */
	    public static int guard;
	    /**
	     * The header being painted and measured; nearly every method reads it, and
	     * uninstallListeners treats null as nothing to detach.
	     */
	    protected JTableHeader header;
	    /** Renderer pane for painting header cell components.  */
	    protected CellRendererPane rendererPane;
	    /**
	     * Horizontal reference point of the current gesture. mousePressed sets it so that mouseX
	     * minus it is the new width of a resized column, or the distance of a dragged one. Column
	     * swaps and viewport scrolling shift it so that those differences stay correct.
	     */
	    protected int dragOriginX;
	    /**
	     * Last mouse position over the header, or null after the mouse left it; paintCell uses it
	     * to tell each decorator whether the pointer is on its strip.
	     */
	    Point lastPoint;
	    /**
	     * The east-west resize cursor that mouseMoved shows while the pointer is near a resizable
	     * column border.
	     */
	    private Cursor handCursor = Cursor
	            .getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	    /**
	     * Wrapping labels indexed by model column; a null entry means the column is painted by its
	     * renderer alone, and a null array means the cache must be rebuilt.
	     */
	    GroupLabel[] headerLabels;
	    /**
	     * Preferred header heights indexed by model column; -1 marks an entry still to be
	     * measured.
	     */
	    private int[] cachedHeights;

	    /**
	     * The renderer pane passed in is the one every header cell and label is painted through;
	     * it is not created here.
	     */
	    public TableHeaderDecorator(JTableHeader header, CellRendererPane panel)
	    {
	        super();
	        this.header = header;

	        // The "table" and "columnModel" listeners let propertyChange move the model and
	        // column-model listeners when the header is rebound; "font" invalidates measured
	        // heights.
	        this.header.addPropertyChangeListener("table", this);
	        this.header.addPropertyChangeListener("font", this);
	        this.header.addPropertyChangeListener("columnModel", this);
	        this.header.getColumnModel().addColumnModelListener(this);
	        // When the header has no table yet, the "table" property change attaches the model
	        // listeners later.
	        if (header.getTable() != null)
	        {
	            header.getTable().addPropertyChangeListener("model", this);
	            if (header.getTable().getModel() != null)
	                header.getTable().getModel().addTableModelListener(this);
	        }

	        this.rendererPane = panel;
	    }

	    @Override
	    public void uninstallListeners()
	    {
	        // Removes listeners in the same order the constructor added them, and stops at the
	        // first missing table or model, since nothing was attached past that point.
	        if (header == null)
	            return;
	        this.header.removePropertyChangeListener("table", this);
	        this.header.removePropertyChangeListener("font", this);
	        this.header.removePropertyChangeListener("columnModel", this);
	        this.header.getColumnModel().removeColumnModelListener(this);
	        if (header.getTable() == null)
	            return;
	        this.header.getTable().removePropertyChangeListener("model", this);
	        if (header.getTable().getModel() == null)
	            return;
	        this.header.getTable().getModel().removeTableModelListener(this);
	    }

	    /**
	     * Returns the view index of the given column, or -1 if the column is not
	     * part of the column model.
	     */
	    public int columnIndexOf(TableColumn column)
	    {
	        TableColumnModel columnModel = header.getColumnModel();
	        // Matches by identity in a linear scan, so the cost grows with the column count.
	        for (int i = 0; i < columnModel.getColumnCount(); ++i)
	        {
	            if (columnModel.getColumn(i) == column)
	                return i;
	        }
	        return -1;
	    }


	    /**
	     * Return a default renderer if no renderer is installed.
	     */
	    protected TableCellRenderer rendererFor(TableColumn column)
	    {
	        TableCellRenderer renderer = column.getHeaderRenderer();
	        // A per-column header renderer takes precedence over the header's default renderer.
	        if (renderer == null)
	            renderer = header.getDefaultRenderer();
	        return renderer;
	    }

	    /**
	     * The plain rendering path used when no cached label applies: the renderer is asked for
	     * row 0, is never told the cell is selected, and is given focus only when the header has
	     * focus and is not being printed.
	     */
	    private Component prepareHeaderComponent(int modelColumnIndex)
	    {

	        TableColumn column = header.getColumnModel().getColumn(
	                modelColumnIndex);

	        TableCellRenderer renderer = column.getHeaderRenderer();

	        if (renderer == null)
	        {
	            renderer = header.getDefaultRenderer();
	        }

	        boolean hasFocus = !header.isPaintingForPrint()
	                && header.hasFocus();

	        Component rendererComponent = renderer.getTableCellRendererComponent(
	                header.getTable(), column.getHeaderValue(), false, hasFocus,
	                0, modelColumnIndex);
	        return rendererComponent;

	    }

	    public Insets getDecorationInsets(Graphics g, int modelColumnIndex,
	            Rectangle rect)
	    {
	        // Sums the insets of every decorator, giving each one the rectangle already shrunk by
	        // the insets of the decorators before it, so that they nest from the outside inwards.
	        // Returns null when the header is not decorated or the total is zero.
	        if (header instanceof DecoratedTableHeader)
	        {
	            Insets insets = new Insets(0, 0, 0, 0);
	            Rectangle clipped = new Rectangle(rect);
	            for (CellDecorator c : ((DecoratedTableHeader) header)
	                    .getStyles())
	            {
	                if (c == null)
	                    continue;
	                Insets deco = c.getDecorationInsets(g, header, modelColumnIndex,
	                        clipped);
	                // insetRectangle returns an unchanged copy for null insets, so a decorator
	                // without insets does not shrink the rectangle passed to the next one.
	                clipped = insetRectangle(clipped, deco);
	                if (deco != null)
	                {
	                    insets.left += deco.left;
	                    insets.right += deco.right;
	                    insets.top += deco.top;
	                    insets.bottom += deco.bottom;
	                }
	            }
	            if (insets.top != 0 || insets.right != 0 || insets.bottom != 0
	                    || insets.left != 0)
	            {
	                boolean leftToRight = header.getComponentOrientation().isLeftToRight();
	                // Right-to-left swaps left and right: decorators reporting left 2 and right 12
	                // in total yield left 12 and right 2.
	                if (!leftToRight)
	                    return new Insets(insets.top, insets.right, insets.bottom,
	                            insets.left);
	                else
	                    return insets;
	            }
	        }
	        return null;
	    }

	    Rectangle insetRectangle(Rectangle rect, Insets insets)
	    {
	        // Works on a copy, so the caller's rectangle is left unchanged. In right-to-left the x
	        // offset uses the right inset: a rect at x=100, width 80, with left 4 and right 10
	        // becomes x=104, width 66 left-to-right, and x=110, width 66 right-to-left.
	        Rectangle clipped = new Rectangle(rect);
	        if (insets != null)
	        {
	            boolean leftToRight = header.getComponentOrientation()
	                    .isLeftToRight();
	            if (leftToRight)
	            {
	                clipped.x += insets.left;
	            } else
	            {
	            	clipped.x += insets.right;
	            }
	            clipped.width -= insets.left + insets.right;
	            clipped.y += insets.top;
	            clipped.height -= insets.top + insets.bottom;
	        }
	        return clipped;
	    }

	    /**
	     * Paints a single header cell together with its cell decorators.
	     * 
	     * @param g the graphics to paint
	     * @param cellRect the bounds of the cell
	     * @param modelColumnIndex the column index
	     * @param value the value to display
	     * @param hasFocus the selected flag passed to the renderer
	     * @param sort the focus flag passed to the renderer
	     * @param isPainting true if the cell decorators are painted as well
	     */
	    protected void paintCell(Graphics g, Rectangle cellRect, int modelColumnIndex,
	    		Object value, boolean hasFocus, boolean sort,boolean isPainting)
	    {
	        // Publishes the two flags as a header client property for decorators to read while
	        // this cell paints; the outer finally clears it again, including on every early
	        // return.
	        header.putClientProperty(
	                "TableHeaderUIDelegate.cellDecoratorProperties",
	                new Object[] { hasFocus, sort });
	    	try {
	        TableColumn column = header.getColumnModel().getColumn(modelColumnIndex);
	        // The label cache is rebuilt when it is absent or too short to hold this column's
	        // model index.
	        if (headerLabels == null || column.getModelIndex() >= headerLabels.length)
	        {
	            rebuildLabels();
	        }
	        // A rebuild can still leave the array too short, for instance an empty array when the
	        // table has no model; the cell is then drawn by the plain renderer path at the end.
	        if (headerLabels != null && column.getModelIndex() < headerLabels.length)
	        {
	            int i = column.getModelIndex();
	            if (i >= 0)
	            {
	                TableCellRenderer renderer = rendererFor(column);
	                if (renderer == null)
	                    return;
	                Component c = renderer.getTableCellRendererComponent(
	                        header.getTable(), value, hasFocus, sort, 0,
	                        modelColumnIndex);
	                // The renderer is only ever disabled here; an enabled header leaves the
	                // component's enabled state as the renderer set it.
	                if (!header.isEnabled())
	                    c.setEnabled(header.isEnabled());
	                Insets decorationInsets = getDecorationInsets(g, modelColumnIndex,
	                        cellRect);
	                Border border = null;
	                JPanel panel = null;
	                Insets insets = null;
	                // Room for the decorations is reserved by wrapping the renderer's own border
	                // in a compound border whose inner part is empty padding of the decoration
	                // insets.
	                if (decorationInsets != null && c instanceof JComponent)
	                {
	                    border = ((JComponent) c).getBorder();
	                    if (border != null)
	                        insets = border.getBorderInsets(c);
	                    Border compound = createDecoratedBorder(decorationInsets, border);
	                    ((JComponent) c).setBorder(compound);
	                    // The identity check detects a component that did not take the new border;
	                    // in that case a JPanel with an empty border supplies the padding, and the
	                    // insets are summed by hand so the label placed below lines up the same
	                    // way.
	                    if (((JComponent) c).getBorder() == compound)
	                    {
	                        // the compound border was accepted, use its insets
	                        insets = ((JComponent) c).getBorder()
	                                .getBorderInsets(c);
	                    } else
	                    {
	                        // we cannot set a compound border, imitate it with
	                        // JPanel
	                        if (insets == null)
	                            insets = new Insets(0, 0, 0, 0);
	                        insets.right += decorationInsets.right;
	                        insets.left += decorationInsets.left;
	                        insets.top += decorationInsets.top;
	                        insets.bottom += decorationInsets.bottom;
	                        panel = new JPanel(new BorderLayout());
	                        panel.add(c);
	                        panel.setBorder(BorderFactory.createEmptyBorder(
	                                decorationInsets.top, decorationInsets.left,
	                                decorationInsets.bottom, decorationInsets.right));

	                    }

	                }
	                // May be null, in which case only the renderer output is painted for this
	                // column.
	                GroupLabel l = headerLabels[column.getModelIndex()];

	                if (c instanceof JLabel)
	                {
	                    // When the renderer displays text other than the value it was given, a
	                    // label is made from the displayed text. It is cached only when the
	                    // factory changes that text, and heights are then invalidated for this
	                    // header and its sibling tables.
	                    if (!ComponentUtils.areEqual(((JLabel) c).getText(), value))
	                    {
	                        GroupLabel ll = GroupLabelFactory
	                                .createLabel(((JLabel) c).getText());
	                        if (!ComponentUtils.areEqual(ll.getText(),
	                                ((JLabel) c).getText()))
	                        {
	                            l = ll;
	                            headerLabels[column.getModelIndex()] = ll;
	                            refreshHeader(true, true);
	                        }
	                    }

	                }
	                Icon icon = null;
	                // Only when a label will be drawn on top and the value is the column's own
	                // header value does the renderer paint with empty text and no icon, so only
	                // its background and border remain; the icon is kept so it can be restored.
	                if (l != null && c instanceof JLabel
	                        && ComponentUtils.areEqual(value,
	                                column.getHeaderValue()))
	                {
	                    ((JLabel) c).setText("");
	                    icon = ((JLabel) c).getIcon();
	                    ((JLabel) c).setIcon(null);
	                }

	                // Groupable headers pass their deepest level (level count minus one) as depth;
	                // other headers pass 0.
	                int depth = header instanceof GroupableTableHeader ? ((GroupableTableHeader) header)
	                        .getLevelCount() - 1 : 0;
	                // In both branches the painted component is removed from the renderer pane
	                // straight after painting, and the decoration done just before is undone.
	                if (panel != null)
	                {
	                    decorateCell(panel, depth, modelColumnIndex, cellRect);
	                    rendererPane.paintComponent(g, panel, header,
	                            cellRect.x, cellRect.y, cellRect.width,
	                            cellRect.height, true);
	                    rendererPane.remove(panel);
	                    undecorateCell(panel, depth, modelColumnIndex,
	                            cellRect);
	                } else
	                {
	                    decorateCell(c, depth, modelColumnIndex, cellRect);
	                    rendererPane.paintComponent(g, c, header, cellRect.x,
	                            cellRect.y, cellRect.width, cellRect.height,
	                            true);
	                    rendererPane.remove(c);
	                    undecorateCell(c, depth, modelColumnIndex, cellRect);
	                }
	                // The icon goes back onto the renderer before copyStyle below, so the label
	                // inherits it.
	                if (icon != null && c instanceof JLabel)
	                {
	                    ((JLabel) c).setIcon(icon);
	                }

	                // Restores the renderer's original border so the shared renderer component
	                // does not carry this cell's compound border into the next cell.
	                if (decorationInsets != null && c instanceof JComponent)
	                {
	                    ((JComponent) c).setBorder(border);
	                }

	                // Decorations are painted over the finished cell. Each decorator with insets
	                // gets the rectangle already reduced by the decorators before it, and a
	                // decorator without insets gets the whole cell. The last argument is true only
	                // while lastPoint lies within that decorator's own strip.
	                if (header instanceof DecoratedTableHeader && isPainting)
	                {
	                    Rectangle realClipped = new Rectangle(cellRect);
	                    for (CellDecorator dec : ((DecoratedTableHeader) header)
	                            .getStyles())
	                    {
	                        if (dec == null)
	                            continue;
	                        Insets deco = dec.getDecorationInsets(g, header, modelColumnIndex,
	                                realClipped);
	                        Rectangle rect = null;
	                        if (deco != null)
	                            rect = new Rectangle(realClipped);
	                        else
	                            rect = new Rectangle(cellRect);
	                        dec.paintDecoration(g, header, modelColumnIndex, rect,
	                                isPointInCell(lastPoint,
	                                        realClipped, deco));
	                        realClipped = insetRectangle(realClipped, deco);

	                    }
	                }

	                // The label is drawn only under the same conditions that blanked the
	                // renderer's text: a label exists, the renderer is a JLabel, and the value is
	                // the column's header value.
	                if (l == null)
	                    return;
	                if (c instanceof JLabel)
	                {
	                    if (!ComponentUtils.areEqual(value, column.getHeaderValue()))
	                        return;
	                } else
	                    return;

	                int xx = cellRect.x;
	                int yy = cellRect.y;

	                int wx = cellRect.width;
	                int hx = cellRect.height;

	                // If no insets were gathered on the decoration path, the label is placed
	                // inside the renderer's own border.
	                if (insets == null)
	                {
	                    Border b = ((JLabel) c).getBorder();
	                    if (b != null)
	                        insets = b.getBorderInsets(c);
	                }

	                // These are border insets, so the left inset is added to x in both orientations.
	                // For example, a cell at x=100 with insets left=4 and right=10 starts its label
	                // at x=104, and its width shrinks by 14.
	                if (insets != null)
	                {
	                    yy += insets.top;

	                    hx -= insets.top + insets.bottom;
	                    wx -= insets.left + insets.right;

	                    xx += insets.left;
	                }

	                // The label is drawn transparent over the renderer's background, with the
	                // renderer's font, colours, alignment and icon, sized to the inner area of the
	                // cell.
	                l.setOpaque(false);
	                copyStyle(c, l);
	                l.setSize(wx, hx);
	                decorateCell(l, depth, modelColumnIndex, new Rectangle(xx, yy, wx, hx));

	                // The wrap width is set to the inner width only for this paint and restored in
	                // the finally, so the cached label keeps its configured wrap width for later
	                // measuring.
	                int wrapWidth = l.getWrapWidth();
	                try {
	                    l.setWrapWidth(wx);
	                    rendererPane.paintComponent(g, l, header, xx, yy, wx, hx);
	                    rendererPane.remove(l);
	                }
	                finally
	                {
	                    l.setWrapWidth(wrapWidth);
	                }
	                undecorateCell(l, depth, modelColumnIndex, new Rectangle(xx, yy, wx, hx));
	                return;
	            }
	        }
	        {
	            // Reached when no label entry covers the column or its model index is negative.
	            Component rendererComponent = prepareHeaderComponent(modelColumnIndex);
	            rendererPane.paintComponent(g, rendererComponent, header,
	                    cellRect.x, cellRect.y, cellRect.width, cellRect.height,
	                    true);
	            rendererPane.remove(rendererComponent);
	        }
	    	} finally {
		    	// Clears the flags published at the start so no decorator sees them outside this
		    	// paint.
		    	header.putClientProperty(
	                    "TableHeaderUIDelegate.cellDecoratorProperties", null);

	    	}
	    }

	    void copyStyle(Component source, GroupLabel target)
	    {
	        // Font and colours are copied from any component; alignment, vertical text position
	        // and icon only from a JLabel.
	        target.setFont(source.getFont());
	        target.setBackground(source.getBackground());
	        target.setForeground(source.getForeground());
	        if (!(source instanceof JLabel))
	            return;
	        target.setHorizontalAlignment(((JLabel) source)
	                .getHorizontalAlignment());
	        target.setVerticalAlignment(((JLabel) source)
	                .getVerticalAlignment());
	        target.setVerticalTextPosition(((JLabel) source)
	                .getVerticalTextPosition());
	        target.setIcon(((JLabel) source).getIcon());

	    }

	    /**
	     * Create a compound border using the passed in insets as the internal
	     * padding of the outside border.
	     */
	    protected Border createDecoratedBorder(Insets insets, Border border)
	    {
	        // The renderer's border stays outermost, and the decoration padding sits inside it.
	        return BorderFactory.createCompoundBorder(border, BorderFactory
	                .createEmptyBorder(insets.top, insets.left, insets.bottom,
	                        insets.right));
	    }

	    /**
	     * Is the point inside the decoration area of a cell, i.e. inside the cell
	     * but outside the cell rectangle reduced by the decoration insets?
	     * 
	     * @param point the point to test
	     * @param cellRect the original cell rectangle
	     * @param decorInsets the insets taken by the decorations
	     * @return true if the point is inside the cell but outside its inner area
	     */
	    protected boolean isPointInCell(Point point, Rectangle cellRect,
	            Insets decorInsets)
	    {
	        // Example: for a cell spanning x 0 to 99 with a right decoration inset of 12,
	        // left-to-right, x=95 is inside the cell but outside the inner area (0 to 87), so the
	        // result is true; x=50 gives false.
	        if (point == null || cellRect == null)
	            return false;
	        if (cellRect.contains(point))
	        {
	            return !insetRectangle(cellRect, decorInsets).contains(point);
	        }
	        return false;
	    }

	    /**
	     * Hook which allows clients to further decorate the rendered component.
	     * 
	     * If this header is a DecoratedTableHeader, the header decorates the
	     * component. Otherwise, only the ComponentOrientation is set on the
	     * component.
	     * 
	     * @param component the rendered component
	     * @param columnDepth how deep the column spans
	     * @param modelColumnIndex the column index
	     * @param drawCellRect the rect drawn for the other decorators.
	     * @see #undecorateCell(Component, int, int, Rectangle)
	     */
	    protected void decorateCell(Component component, int columnDepth,
	            int modelColumnIndex, Rectangle drawCellRect)
	    {
	        // Decorated headers apply their own style for the cell; any other header only gets its
	        // orientation applied to the component.
	        if (header instanceof DecoratedTableHeader)
	        {
	            ((DecoratedTableHeader) header).applyStyle(component,
	                    columnDepth, modelColumnIndex, drawCellRect);
	        } else
	        {
	            component.applyComponentOrientation(header
	                    .getComponentOrientation());
	        }
	    }

	    /**
	     * Hook which allows clients to undo all modifications done in
	     * decorateCell(...). It is called after the component has been painted.
	     * 
	     * @param component the rendered component
	     * @param columnDepth the header depth in the column
	     * @param modelColumnIndex the column index
	     * @param drawCellRect the rect for the cell component
	     * 
	     * @see #decorateCell(Component, int, int, Rectangle)
	     */
	    protected void undecorateCell(Component component, int columnDepth,
	            int modelColumnIndex, Rectangle drawCellRect)
	    {
	        // Only a decorated header changed anything in decorateCell, so only it has styling to
	        // restore.
	        if (!(header instanceof DecoratedTableHeader))
	            return;
	        ((DecoratedTableHeader) header).restoreStyle(component,
	                columnDepth, modelColumnIndex, drawCellRect);
	    }

	    /**
	     * Hook to paint the background of a column. Empty by default.
	     * 
	     * @param g the graphics to paint
	     * @param column the column
	     * @param cellRect the bounds of the column header
	     */
	    protected void paintColumnBackground(Graphics g, TableColumn column,
	            Rectangle cellRect)
	    {

	    }

	    public void paintHeader(Graphics g, JComponent c)
	    {
	        // Stores this delegate in a header client property under a fixed key, set only when it
	        // is not already there.
	        if (header.getClientProperty("TableHeaderUIDelegate.instance") != this)
	        {
	            header.putClientProperty("TableHeaderUIDelegate.instance", this);
	        }
	        TableColumnModel cm = header.getColumnModel();
	        if (cm == null)
	            return;
	        int cw = 0;
	        TableColumn draggedColumn = header.getDraggedColumn();

	        Rectangle r = null;

	        boolean leftToRight = header.getComponentOrientation()
	                .isLeftToRight();

	        // The first and last visible columns come from the two horizontal ends of the clip,
	        // swapped for right-to-left headers because the first column is then at the right.
	        Rectangle clip = g.getClipBounds();
	        Point left = clip.getLocation();
	        Point right = new Point(clip.x + clip.width - 1, clip.y);
	        int cFirst = header instanceof DecoratedTableHeader ? ((DecoratedTableHeader) header)
	                .columnAt(leftToRight ? left
	                        : right) : header.columnAtPoint(leftToRight ? left
	                : right);
	        int cLast = header instanceof DecoratedTableHeader ? ((DecoratedTableHeader) header)
	                .columnAt(leftToRight ? right
	                        : left) : header.columnAtPoint(leftToRight ? right
	                : left);

	        // A lookup of -1 means that end of the clip lies beyond the columns, so the range is
	        // widened to the first or last column.
	        if (cFirst == -1)
	        {
	            cFirst = 0;
	        }

	        if (cLast == -1)
	        {
	            cLast = cm.getColumnCount() - 1;
	        }

	        header.getSize();
	        // Painting starts at the leftmost visible column: cFirst left-to-right, cLast
	        // right-to-left.
	        r = header.getHeaderRect(leftToRight ? cFirst : cLast);

	        Rectangle draggedRect = null;
	        if (leftToRight)
	        {
	            // In both orientations columns are visited in screen order from left to right,
	            // each rectangle starting where the previous one ended; y and height come from the
	            // column's own header rect.
	            for (int column = cFirst; column <= cLast; column++)
	            {
	                Rectangle r0 = header.getHeaderRect(column);
	                r.y = r0.y;
	                r.height = r0.height;
	                TableColumn aColumn = cm.getColumn(column);
	                r.width = aColumn.getWidth() + cw;
	                paintColumnBackground(g, aColumn, r);
	                if (aColumn != draggedColumn)
	                {
	                    paintCell(g, r, column, aColumn.getHeaderValue(), false,
	                            false, true);
	                } else
	                {
	                    // The dragged column is not painted in its slot; the slot is remembered
	                    // and the column is painted last, over its neighbours.
	                    draggedRect = (Rectangle) r.clone();
	                }
	                r.x = r.x + r.width;
	            }
	        } else
	        {
	            for (int column = cLast; column >= cFirst; column--)
	            {
	                Rectangle r0 = header.getHeaderRect(column);
	                r.y = r0.y;
	                r.height = r0.height;
	                TableColumn aColumn = cm.getColumn(column);
	                r.width = aColumn.getWidth() + cw;
	                paintColumnBackground(g, aColumn, r);
	                if (aColumn != draggedColumn)
	                {
	                    paintCell(g, r, column, aColumn.getHeaderValue(), false,
	                            false, true);
	                } else
	                {
	                    draggedRect = (Rectangle) r.clone();
	                }
	                r.x = r.x + r.width;
	            }
	        }
	        if (draggedColumn != null)
	        {
	            // If the dragged column's slot was outside the clip, it is not painted at all.
	            if (draggedRect == null)
	                return;
	            // View index of the dragged column, whose header rect is its home slot.
	            int column = columnIndexOf(draggedColumn);
	            r = header.getHeaderRect(column);
	            r.y = draggedRect.y;
	            r.height = draggedRect.height;
	            // The home slot is filled with the parent's background to leave a gap, then the
	            // rect is shifted by the dragged distance and filled and painted as a cell there.
	            g.setColor(header.getParent().getBackground());
	            g.fillRect(r.x, r.y, r.width, r.height);
	            r.x += header.getDraggedDistance();
	            g.setColor(header.getBackground());
	            g.fillRect(r.x, r.y, r.width, r.height);
	            paintColumnBackground(g, draggedColumn, r);
	            paintCell(g, r, column, draggedColumn.getHeaderValue(), false,
	                    false, true);
	        }
	    }

	    protected int getHeaderHeight()
	    {

	        // The tallest preferred column height; 0 when there are no columns, and -1 results
	        // from unmeasurable columns do not raise it.
	        int height = 0;
	        {
	            TableColumnModel columnModel = header.getColumnModel();
	            for (int column = 0; column < columnModel.getColumnCount(); column++)
	            {
	                int cheight = 0;

	                cheight = getColumnPreferredHeight(column);

	                height = Math.max(cheight, height);
	            }
	        }

	        return height;
	    }

	    private Dimension createHeaderSize(long width)
	    {
	        // Widths are summed as a long and clamped to Integer.MAX_VALUE, so many very wide
	        // columns cannot overflow the int width.
	        if (width > Integer.MAX_VALUE)
	        {
	            width = Integer.MAX_VALUE;
	        }
	        return new Dimension((int) width, getHeaderHeight());
	    }

	    public Dimension getPreferredHeaderSize(JComponent c)
	    {
	        // The preferred width is the sum of all columns' preferred widths; the height comes
	        // from getHeaderHeight.
	        long width = 0;

	        Enumeration<TableColumn> enumeration = header.getColumnModel()
	                .getColumns();
	        while (enumeration.hasMoreElements())
	        {
	            TableColumn aColumn = enumeration.nextElement();
	            width = width + aColumn.getPreferredWidth();
	        }
	        return createHeaderSize(width);
	    }


	    @Override
	    public void mouseClicked(MouseEvent e)
	    {
	        // A click only opens the filter popup when it lands on a filter mark; elsewhere it
	        // just records the point.
	        lastPoint = e.getPoint();
	        showFilterPopup(e.getPoint());
	    }

	    @Override
	    public void mouseDragged(MouseEvent e)
	    {
	        lastPoint = e.getPoint();
	        int mouseX = e.getX();

	        TableColumn resizingColumn = header.getResizingColumn();
	        TableColumn draggedColumn = header.getDraggedColumn();

	        boolean headerLeftToRight = header.getComponentOrientation().isLeftToRight();

	        if (resizingColumn != null)
	        {
	            int oldWidth = resizingColumn.getWidth();
	            // Because mousePressed set dragOriginX to the press x minus the column width (plus
	            // it, right-to-left), this offset is the new width. Example: a press at x=200 on
	            // an 80-wide column sets the origin to 120, and dragging to 230 asks for width
	            // 110.
	            int mouseXOffset = headerLeftToRight ? (mouseX - dragOriginX)
	                    : (dragOriginX - mouseX);
	            setColumnWidth(resizingColumn, mouseXOffset);

	            // The table and viewport are adjusted only when the header's grandparent is a
	            // JScrollPane, as it is for a header placed in a column-header viewport.
	            Container container = header.getParent();
	            if (container == null)
	                return;
	            container = header.getParent().getParent();
	            if (container == null)
	                return;

	            if (!(container instanceof JScrollPane))
	                return;

	            JTable table = header.getTable();
	            if (table != null)
	            {
	                Object p = table.getClientProperty("TableScrollPane.Parent");

	                // Adjusts the table directly when it is the center, west or east table of the
	                // ColumnSortBase stored in its client property, or otherwise when both the
	                // scroll pane and the header are right-to-left.
	                boolean autoResize = p instanceof ColumnSortBase;
	                if (autoResize)
	                {
	                    ColumnSortBase sortBase = (ColumnSortBase) p;
	                    autoResize = (sortBase.getCenter() == table || sortBase
	                            .getWest() == table)
	                            || (sortBase.getEast() == table);
	                }

	                if (autoResize
	                        || (!container.getComponentOrientation().isLeftToRight()
	                        && !headerLeftToRight))
	                {
	                    JViewport viewport = ((JScrollPane) container).getViewport();
	                    int viewportWidth = viewport.getWidth();
	                    // diff is the width change, and the table is resized by the same amount at
	                    // once so it follows the drag; for example an old width of 80 and a new
	                    // width of 110 give diff 30.
	                    int diff = mouseXOffset - oldWidth;
	                    int newHeaderWidth = table.getWidth() + diff;
	                    Dimension tableSize = table.getSize();
	                    tableSize.width += diff;
	                    table.setSize(tableSize);

	                    // With auto-resize off and the table wider than the viewport, the view
	                    // scrolls by diff, clamped between 0 and the table width minus the
	                    // viewport width. For a 500 viewport, table width 630 and view x 100, the
	                    // new x is min(130, 130) = 130. The origin moves with it so the next
	                    // offset is still the column width.
	                    if ((newHeaderWidth >= viewportWidth)
	                            && (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF))
	                    {
	                        Point p0 = viewport.getViewPosition();
	                        p0.x = Math.max(0,
	                                Math.min(newHeaderWidth - viewportWidth,
	                                		p0.x + diff));
	                        viewport.setViewPosition(p0);
	                        dragOriginX += diff;
	                    }
	                }
	            }

	            updateHoverState(e.getPoint());
	            return;

	        } else if (draggedColumn != null)
	        {
	            // The dragged column's current view index; dragColumn may move it past several
	            // neighbours.
	            int modelIndex = columnIndexOf(draggedColumn);
	            dragColumn(modelIndex, mouseX);
	        }
	        updateHoverState(e.getPoint());

	    }

	    /**
	     * Moves the dragged column towards the mouse position, swapping it with
	     * its neighbour once it has been dragged past half of the neighbour's
	     * width.
	     * 
	     * @param modelColumnIndex the index of the dragged column in the header
	     * @param mouseX the mouse X position.
	     */
	    protected void dragColumn(int modelColumnIndex, int mouseX)
	    {
	        // The distance is measured from the drag origin; a zero distance counts as rightwards.
	        int draggedDistance = mouseX - dragOriginX;

	        int direction = draggedDistance < 0 ? -1 : 1;
	        boolean leftToRight = header.getComponentOrientation()
	                .isLeftToRight();

	        // in a right to left header the neighbour lies on the other side
	        int span = leftToRight ? direction : -direction;
	        int neighbourColumn = modelColumnIndex + span;
	        if (0 <= neighbourColumn
	                && neighbourColumn < header.getColumnModel().getColumnCount())
	        {

	            TableColumn neighbourTableColumn = header.getColumnModel()
	                    .getColumn(neighbourColumn);
	            if (neighbourTableColumn != null)
	            {
	                int nextModelIndex = neighbourTableColumn.getModelIndex();
	                if (isColumnMovable(nextModelIndex))
	                {
	                    int width = neighbourTableColumn.getWidth();
	                    // A swap needs more than half the neighbour's width. Example: with a
	                    // 60-wide neighbour, a distance of 35 exceeds 30, so the origin moves by
	                    // 60, the header's dragged distance becomes -25, the two columns swap, and
	                    // the recursion checks the next neighbour from the new index. A neighbour
	                    // that is not movable stops the swapping.
	                    if (Math.abs(draggedDistance) > width / 2)
	                    {
	                        dragOriginX += direction * width;
	                        header.setDraggedDistance(draggedDistance - direction
	                                * width);

	                        header.getColumnModel().moveColumn(modelColumnIndex,
	                        		neighbourColumn);

	                        dragColumn(neighbourColumn, mouseX);
	                        return;
	                    }
	                }
	            }
	        }
	        // When no swap happens, only the dragged distance is updated.
	        moveDraggedColumn(modelColumnIndex, draggedDistance);

	    }

	    void moveDraggedColumn(int modelColumnIndex, int mouseOffset)
	    {
	        header.setDraggedDistance(mouseOffset);
	        // Only the distance is set when the column is unknown. Otherwise moving the column
	        // onto its own index reorders nothing but fires a columnMoved event, which the table
	        // and header react to by repainting.
	        if (modelColumnIndex == -1)
	            return;
	        header.getColumnModel().moveColumn(modelColumnIndex,
	        		modelColumnIndex);
	    }

	    /**
	     * A hook which allows clients to change the way the column resizes.
	     * 
	     * @param column the modefied column
	     * @param delta the requested width
	     */
	    protected void setColumnWidth(TableColumn column, int delta)
	    {
	        // delta is used as the column's new width, as mouseDragged computes it.
	        column.setWidth(delta);
	    }

	    boolean isColumnMovable(int modelIndex)
	    {

	        // Without a header, table or FilterableTableModel in the model chain every column is
	        // movable.
	        if (header == null)
	        {
	            return true;
	        }
	        if (header.getTable() == null)
	        {
	            return true;
	        }
	        TableModel model = header.getTable().getModel();
	        model = ModelUtil.findModel(model, FilterableTableModel.class);
	        if (model instanceof FilterableTableModel)
	        {
	            // Maps the view model index to that filterable model's own column. An index
	            // outside its range counts as movable, and any other column is movable only when
	            // the model allows reordering it.
	            int modelColumn = ModelUtil.toBaseColumnOfModel(header
	                    .getTable().getModel(), modelIndex, model);
	            return modelColumn < 0 || modelColumn >= model.getColumnCount()
	                    || ((FilterableTableModel) model)
	                    .isColumnReorderable(modelColumn);
	        }
	        return true;
	    }

	    @Override
	    public void mousePressed(MouseEvent e)
	    {
	        if (SwingUtilities.isRightMouseButton(e))
	        {
	            if (header.getComponentPopupMenu() != null)
	                header.setDraggedColumn(null);
	        }

	        // Every press clears the drag, resize and distance state first, so nothing from an
	        // earlier gesture carries over.
	        lastPoint = e.getPoint();
	        header.setDraggedColumn(null);
	        header.setResizingColumn(null);
	        header.setDraggedDistance(0);

	        Point p = e.getPoint();

	        // First find which header cell was hit
	        TableColumnModel columnModel = header.getColumnModel();
	        // A DecoratedTableHeader does its own hit test; other headers use the standard
	        // columnAtPoint.
	        int index = header instanceof DecoratedTableHeader ? ((DecoratedTableHeader) header)
	                .columnAt(p) : header.columnAtPoint(p);

	        // Becomes dragOriginX; it stays 0 when the press starts neither a resize nor a drag.
	        int col = 0;
	        if (index != -1)
	        {
	            // The last 3 pixels + 3 pixels of next column are for resizing
	            TableColumn resizingColumn = findColumnNearPoint(p, index);
	            // Near a border, resizing takes precedence over reordering.
	            if (canResizeColumn(resizingColumn))
	            {
	                header.setResizingColumn(resizingColumn);
	                // Sets the origin so that mouseDragged's offset equals the new width: press x
	                // minus the width left-to-right, press x plus the width right-to-left.
	                col = header.getComponentOrientation().isLeftToRight() ? p.x
	                        - resizingColumn.getWidth()
	                        : p.x + resizingColumn.getWidth();

	                onResizeStart(p, resizingColumn);

	            } 
	            else if (this.header.getReorderingAllowed())
	            {

	                // Presses within the decoration height at the top of a decorated header do not
	                // start a drag; for other headers the height is 0, so any y qualifies.
	                int height = (this.header instanceof DecoratedTableHeader) ? ((DecoratedTableHeader) this.header)
	                        .getDecorationHeight()
	                        : 0;
	                if (p.y >= height)
	                {
	                    TableColumn hitColumn = columnModel.getColumn(index);
	                    if (isColumnMovable(hitColumn.getModelIndex()))
	                    {
	                        header.setDraggedColumn(hitColumn);
	                        col = p.x;
	                    }
	                }
	            }

	        }
	        dragOriginX = col;
	    }

	    @Override
	    public void mouseMoved(MouseEvent e)
	    {
	        Point p = e.getPoint();
	        lastPoint = p;
	        int index = header instanceof DecoratedTableHeader ? ((DecoratedTableHeader) header)
	                .columnAt(p) : header.columnAtPoint(p);
	        // The cursor used away from borders: the decorated header's current one, or the
	        // default cursor.
	        Cursor cursor = header instanceof DecoratedTableHeader ? ((DecoratedTableHeader) header)
	                .currentCursor()
	                : Cursor.getDefaultCursor();

	        // The last 3 pixels + 3 pixels of next column are for resizing
	        TableColumn resizingColumn = findColumnNearPoint(p, index);
	        // The cursor is only set when it differs from the current one, and the rollover state
	        // is updated either way.
	        if (canResizeColumn(resizingColumn))
	        {
	            if (header.getCursor() != handCursor)
	            {
	                header.setCursor(handCursor);
	            }
	            updateHoverState(e.getPoint());
	            return;
	        }
	        if (header.getCursor() != cursor)
	        {
	            header.setCursor(cursor);
	        }
	        updateHoverState(e.getPoint());
	    }

	    @Override
	    public void mouseReleased(MouseEvent e)
	    {
	        lastPoint = e.getPoint();
	        updateHoverState(e.getPoint());
	        // Only when reordering is off is the header invalidated and repainted on release.
	        if (!header.getReorderingAllowed())
	        {
	            header.invalidate();
	            header.repaint();
	        }
	    }

	    @Override
	    public void mouseEntered(MouseEvent e)
	    {
	        lastPoint = e.getPoint();
	        updateHoverState(e.getPoint());
	    }

	    @Override
	    public void mouseExited(MouseEvent e)
	    {
	        // Clearing lastPoint removes decoration hover highlights, and the rollover column of a
	        // FilterHeaderUI goes back to -1.
	        lastPoint = null;
	        TableHeaderUI header1 = header.getUI();
	        if (!(header1 instanceof FilterHeaderUI))
	            return;
	        ((FilterHeaderUI)header1).setRolloverColumn(-1);
	    }

	    void updateHoverState(Point point)
	    {
	        // No column shows a rollover while one is being dragged; only a FilterHeaderUI keeps
	        // rollover state.
	        int hoverIndex = header
	                .getDraggedColumn() != null ? -1 : header
	                .columnAtPoint(point);
	        TableHeaderUI header1 = header.getUI();
	        if (!(header1 instanceof FilterHeaderUI))
	            return;
	        ((FilterHeaderUI)header.getUI()).setRolloverColumn(hoverIndex);
	    }

	    private boolean canResizeColumn(TableColumn aColumn)
	    {
	        // A column can be resized only when it exists, the header allows resizing, and the
	        // column itself is resizable.
	        return aColumn != null && header.getResizingAllowed()
	                && aColumn.getResizable();
	    }

	    /**
	     * Returns the resizing column if the point is within the "resizing range"
	     * of the column otherwise returns null. The range covers the 3 pixels on
	     * each side of a column border.
	     * 
	     * @return the column to be resized or null
	     */
	    public TableColumn findColumnNearPoint(Point point, int columnIndex)
	    {
	        if (columnIndex >= -1 && columnIndex < header.getColumnModel()
	                .getColumnCount())
	        {
	            // The column rect is shrunk by 3 pixels on each side, and a point inside what
	            // remains is not near a border. Otherwise the midpoint decides which border it is
	            // near.
	            Rectangle headerRect = header.getHeaderRect(columnIndex);
	            headerRect.grow(-3, 0);
	            if (headerRect.contains(point))
	                return null;
	            int midPoint = headerRect.x + headerRect.width / 2;
	            boolean leftToRight = header.getComponentOrientation().isLeftToRight();

	            // Example, left-to-right: column 2 spans x 100 to 179. x=101 is in the left band,
	            // below the midpoint 139, so column 1 (whose right edge this is) resizes; x=178
	            // resizes column 2. Right-to-left, the left edge belongs to this column instead.
	            int columnIndex1 = leftToRight ? (point.x >= midPoint ? columnIndex
	                    : columnIndex - 1) : (point.x < midPoint ? columnIndex
	                    : columnIndex - 1);

	            // A point at the outer edge of the first column has no previous column to resize.
	            if (columnIndex1 < 0)
	                return null;
	            if (columnIndex1 < header.getColumnModel().getColumnCount())
	                return header.getColumnModel().getColumn(columnIndex1);
	        }
	        return null;
	    }

	    protected void onResizeStart(Point point, TableColumn resizingColumn)
	    {
	    }

	    public boolean hasCachedLabels()
	    {
	        // True when at least one column has a cached label; it is false for a null or all-null
	        // array.
	        if (headerLabels == null)
	            return false;
	        for (GroupLabel label : headerLabels)
	        {
	            if (label != null)
	                return true;
	        }
	        return false;
	    }

	    private void rebuildLabels()
	    {
	        // The array length equals the model's column count. With no table or no model the
	        // cache becomes an empty array rather than null, so it is not rebuilt on every paint.
	        headerLabels = null;
	        if (header.getTable() != null)
	        {
	            if (header.getTable().getModel() == null)
	            {
	                // no model: fall through to an empty label array
	            } else
	            {
	                TableModel model = header.getTable().getModel();
	                ColumnStyleModel styleModel = (ColumnStyleModel) ModelUtil
	                        .findModel(model, ColumnStyleModel.class);

	                int columnCount = model.getColumnCount();
	                headerLabels = new GroupLabel[columnCount];
	                for (int q = 0; q < columnCount; ++q)
	                {
	                    // Despite its name, modelColumn holds the view index of model column q; a
	                    // hidden column yields -1 and falls back to the model's column name.
	                    int modelColumn = header.getTable()
	                            .convertColumnIndexToView(q);
	                    String init = null;

	                    if (modelColumn >= 0
	                            && modelColumn < header.getColumnModel()
	                                    .getColumnCount())
	                    {
	                        TableColumn maybe = header.getColumnModel()
	                                .getColumn(modelColumn);
	                        init = (maybe.getHeaderValue() == null ? null : ""
	                                + maybe.getHeaderValue());
	                    }
	                    if (init == null)
	                    {
	                        // fallback, just a guess of initial header text.
	                        init = model.getColumnName(q);
	                    }
	                    // Columns with null or blank header text get no label.
	                    if (init == null || init.trim().length() == 0)
	                        continue;
	                    GroupLabel label = GroupLabelFactory.createLabel(init);
	                    boolean markSpan = false;
	                    if (styleModel != null)
	                    {
	                        if (styleModel.getMaximumLines(q) >= 1)
	                        {
	                            markSpan = true;
	                            label.setWrapping(true);
	                            // Settings the label already has (above 0) win over the style
	                            // model's; any style setting of at least 1 turns wrapping on and
	                            // keeps the label.
	                            if (label.getMaximumLines() <= 0)
	                                label.setMaximumLines(styleModel.getMaximumLines(q));
	                        }
	                        if (styleModel.getMinimumLines(q) >= 1)
	                        {
	                            markSpan = true;
	                            label.setWrapping(true);
	                            if (label.getMinimumLines() <= 0)
	                                label.setMinimumLines(styleModel.getMinimumLines(q));
	                        }
	                        if (styleModel.getLineSpacing(q) >= 1)
	                        {
	                            markSpan = true;
	                            label.setWrapping(true);
	                            if (label.getLineSpacing() <= 0)
	                                label.setLineSpacing(styleModel.getLineSpacing(q));
	                        }
	                        if (styleModel.getWrapWidth(q) >= 1)
	                        {
	                            markSpan = true;
	                            label.setWrapping(true);
	                            if (label.getWrapWidth() <= 0)
	                                label.setWrapWidth(styleModel.getWrapWidth(q));
	                        }
	                    }
	                    if (markSpan)
	                    {
	                        headerLabels[q] = label;
	                    } else if (!ComponentUtils.areEqual(init, label.getText()))
	                    {
	                        headerLabels[q] = label;
	                    }
	                }
	                return;
	            }
	        }
	        headerLabels = new GroupLabel[0];
	    }

	    @Override
	    public void tableChanged(TableModelEvent e)
	    {
	        // A null event, or a header-row UPDATE for all columns (the form of a structure
	        // change), drops the labels and heights; row-level changes are ignored.
	        if (e == null)
	            resetAndRefresh(true);
	        else
	        {
	            if (e.getFirstRow() != TableModelEvent.HEADER_ROW)
	                return;
	            if (e.getColumn() != TableModelEvent.ALL_COLUMNS)
	                return;
	            if (e.getType() != TableModelEvent.UPDATE)
	                return;
	            resetAndRefresh(true);
	        }

	    }

	    @Override
	    public void columnAdded(TableColumnModelEvent e)
	    {
	        // Column additions and removals reset all measured heights here and in the sibling
	        // tables, but keep the labels.
	        refreshHeader(true, false);
	    }

	    @Override
	    public void columnRemoved(TableColumnModelEvent e)
	    {
	        refreshHeader(true, false);
	    }

	    @Override
	    public void columnMoved(TableColumnModelEvent e)
	    {
	    }

	    @Override
	    public void columnMarginChanged(ChangeEvent e)
	    {
	        // Margin changes only matter when wrapped labels exist, because their heights depend
	        // on column width; only those columns' heights are reset.
	        if (!hasCachedLabels())
	            return;
	        refreshHeader(true, true);
	    }

	    @Override
	    public void columnSelectionChanged(ListSelectionEvent e)
	    {
	    }

	    @Override
	    public void propertyChange(PropertyChangeEvent e)
	    {
	        // On a table swap the listeners leave the old table and its model and move to the new
	        // ones, removed first so they are never registered twice. Labels and heights are reset
	        // in either case.
	        if ("table".equals(e.getPropertyName()))
	        {
	            Object old = e.getOldValue();
	            if (old instanceof JTable)
	            {
	                ((JTable) old).removePropertyChangeListener("model", this);
	                if (((JTable) old).getModel() != null)
	                    ((JTable) old).getModel().removeTableModelListener(this);
	            }
	            old = e.getNewValue();
	            if (old instanceof JTable)
	            {
	                ((JTable) old).removePropertyChangeListener("model", this);
	                ((JTable) old).addPropertyChangeListener("model", this);
	                if (((JTable) old).getModel() != null)
	                {
	                    ((JTable) old).getModel().removeTableModelListener(this);
	                    ((JTable) old).getModel().addTableModelListener(this);
	                }
	                resetAndRefresh(true);
	            } else
	            {
	                resetAndRefresh(true);
	            }
	        } else if ("font".equals(e.getPropertyName()))

	        {
	            // A font change resets heights but keeps the labels.
	            refreshHeader(true, false);
	        } else if ("model".equals(e.getPropertyName()))
	        {
	            // A model swap moves the table-model listener the same way, then resets labels and
	            // heights.
	            Object old = e.getOldValue();
	            if (old instanceof TableModel)
	            {
	                ((TableModel) old).removeTableModelListener(this);
	            }
	            old = e.getNewValue();
	            if (old instanceof TableModel)
	            {
	                ((TableModel) old).removeTableModelListener(this);
	                ((TableModel) old).addTableModelListener(this);
	            }
	            resetAndRefresh(true);
	        } else if ("columnModel".equals(e.getPropertyName()))
	        {
	            // A column-model swap only moves the column-model listener; no cache is reset.
	            Object old = e.getOldValue();
	            if (old instanceof TableColumnModel)
	            {
	                ((TableColumnModel) old).removeColumnModelListener(this);
	            }
	            old = e.getNewValue();
	            if (old instanceof TableColumnModel)
	            {
	                ((TableColumnModel) old).removeColumnModelListener(this);
	                ((TableColumnModel) old).addColumnModelListener(this);
	            }
	        }
	    }

	    void clearLabels()
	    {
	        headerLabels = null;
	    }

	    void refreshHeader(boolean recursive, boolean always)
	    {

	        // Nothing is done to heights while no cache exists yet; getColumnPreferredHeight
	        // creates one on demand.
	        if (cachedHeights != null)
	        {
	            // With always set and both arrays the same length, only columns that have a label
	            // are remeasured, because only those heights depend on width.
	            if (always && headerLabels != null
	                    && headerLabels.length == cachedHeights.length)
	            {
	                // only clean the cache entries for which there are
	                // semantic renderers.

	                for (int i = 0; i < headerLabels.length; ++i)
	                {
	                    if (headerLabels[i] == null)
	                        continue;
	                    cachedHeights[i] = -1;
	                }
	            } else
	            {
	                // Otherwise the cache is resized to the model's column count when one is
	                // reachable, and every entry is marked unmeasured.
	                if (header != null && header.getTable() != null)
	                {
	                    if (header.getTable().getModel() != null)
	                    {
	                        cachedHeights = new int[header.getTable().getModel()
	                                .getColumnCount()];
	                    }
	                }
	                Arrays.fill(cachedHeights, -1);
	            }

	        }

	        // Sibling tables of the same ColumnSortBase get a non-recursive refresh with always
	        // set, so refreshes do not bounce back and forth between headers.
	        if (!recursive)
	            return;

	        if (header == null)
	            return;
	        if (header.getTable() == null)
	            return;
	        Object table = header.getTable().getClientProperty(
	                "TableScrollPane.Parent");

	        if (!(table instanceof ColumnSortBase))
	            return;

	        JTable tables[] = ((ColumnSortBase) header.getTable()
	                .getClientProperty("TableScrollPane.Parent")).getTables();

	        for (JTable t : tables)
	        {
	            if (t == header.getTable() || t == null
	                    || t.getTableHeader() == null || t.getColumnCount() <= 0)
	                continue;
	            // Siblings are skipped when they are this table, are null, have no header or no
	            // columns, or have a header that is not a FilterHeaderUI wrapping a
	            // TableHeaderDecorator.
	            if (!(t.getTableHeader().getUI() instanceof FilterHeaderUI))
	                continue;

	            BaseHeaderUI ui = ((FilterHeaderUI) t.getTableHeader().getUI())
	                    .getDelegate();

	            if (ui instanceof TableHeaderDecorator)
	            {
	                ((TableHeaderDecorator) ui).refreshHeader(false, true);
	            }
	        }
	    }

	    public void resetAndRefresh(boolean recursive)
	    {
	        clearLabels();
	        refreshHeader(recursive, false);
	    }

	    /**
	     * Return preferred height for a given column, using the current column
	     * rendered componenet.
	     * 
	     * @param columnIndex the view column index
	     * @return the preferrable row height
	     */
	    public int getColumnPreferredHeight(int columnIndex)
	    {
	        // -1 means no height could be measured: there is no table, the column cannot be
	        // mapped, or no renderer is found.
	        if (header.getTable() == null)
	            return -1;
	        int modelColumnIndex = header.getTable().convertColumnIndexToModel(
	                columnIndex);
	        // The cache is created, or recreated when it is too short, sized to the model's column
	        // count with every entry unmeasured.
	        if (cachedHeights == null
	                || modelColumnIndex >= cachedHeights.length)
	        {
	            cachedHeights = new int[header.getTable().getModel()
	                    .getColumnCount()];
	            Arrays.fill(cachedHeights, -1);
	        }
	        if (modelColumnIndex >= cachedHeights.length)
	            return -1;
	        if (modelColumnIndex < 0)
	            return -1;
	        // A measured height is returned without asking the renderer again.
	        if (cachedHeights[modelColumnIndex] >= 0)
	        {
	            return cachedHeights[modelColumnIndex];
	        }
	        TableColumn column = header.getColumnModel().getColumn(columnIndex);
	        if (headerLabels == null
	                || columnIndex >= headerLabels.length)
	        {
	            rebuildLabels();
	        }
	        TableCellRenderer renderer = rendererFor(column);
	        if (renderer == null)
	        {
	            return -1;
	        }
	        Component c = renderer.getTableCellRendererComponent(
	                header.getTable(), column.getHeaderValue(), false, false, 0,
	                columnIndex);
	        Dimension d = c.getPreferredSize();
	        if (headerLabels != null
	        		&& modelColumnIndex < headerLabels.length
	        		&& columnIndex >= 0
	        		)
	        {

	            GroupLabel label = headerLabels[column.getModelIndex()];

	            if (label != null)
	            {
	                // With a label and a JLabel renderer, the height is the label's preferred
	                // height when wrapped to the column width minus the horizontal insets, plus
	                // the vertical insets. Example: width 100, insets 2 on all sides, wrap width
	                // 96; three 15-pixel lines give 45 + 4 = 49.
	                if (c instanceof JLabel)
	                {
	                    int oldWidth = column.getWidth();
	                    Border b = ((JComponent) c).getBorder();
	                    // A renderer without a border falls back to the look-and-feel's default
	                    // header renderer insets.
	                    Insets insets = b == null ? UIManager.getInsets("TableHeader.DefaultRendererInsets") : b
	                            .getBorderInsets(c);
	                    if (insets != null)
	                        oldWidth -= insets.left + insets.right;
	                    int spanned = label.getWrapWidth();
	                    try {
	                    
		                    copyStyle(c, label);
		                    label.setWrapWidth(oldWidth);
		                    label.setSize(new Dimension(oldWidth, 0));
		                    d = label.getPreferredSize();
	                    }
	                    finally
	                    {
	                    	// Restores the label's own wrap width even if measuring throws.
	                    	label.setWrapWidth(spanned);
	                    }

	                    if (insets != null)
	                    {
	                        d.height += insets.top + insets.bottom;
	                    }
	                }
	            }

	        }
	        // The result is cached per model column whether it came from the label or the
	        // renderer.
	        cachedHeights[modelColumnIndex] = d.height;
	        return d.height;
	    }

	    @Override
	    public int getColumnPreferredWidth(int column)
	    {
	        Dimension d = new Dimension();
	        // Decorators queried below read these neutral flags (unselected, unfocused) while
	        // measuring.
	        header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties",
	        		new Object[] { false, false});
	        try {
		        TableColumn tableColumn = header.getColumnModel().getColumn(column);
		        if (headerLabels == null || tableColumn.getModelIndex() >= headerLabels.length)
		        {
		            rebuildLabels();
		        }
		        // The column's own preferred width is returned when no label cache covers its
		        // model index.
		        if (headerLabels == null)
		            return tableColumn.getPreferredWidth();
		        if (tableColumn.getModelIndex() >= headerLabels.length)
		            return tableColumn.getPreferredWidth();
		        int depth = 0;
		        if (header instanceof GroupableTableHeader)
		        	depth = ((GroupableTableHeader) header).getLevelCount() - 1;
		        // The renderer is asked with the header depth as its row.
		        Component c = rendererFor(tableColumn).getTableCellRendererComponent(
		                header.getTable(), tableColumn.getHeaderValue(), false, false, depth,
		                column);
		        decorateCell(c, depth, column, new Rectangle());
		        GroupLabel label = headerLabels[tableColumn.getModelIndex()];
		        if (label != null)
		        {
		            // A label width is used only for a JLabel renderer, widened by the renderer's
		            // border insets or the default header insets; in every other case the
		            // renderer's preferred width applies.
		            if (c instanceof JLabel)
		            {
		                d = label.getPreferredSize();
	                    Border b = ((JComponent) c).getBorder();
	                    Insets insets = b == null ? UIManager.getInsets("TableHeader.DefaultRendererInsets") : b
	                            .getBorderInsets(c);
	                    if (insets != null)
	                    	d.width += insets.left + insets.right;
		            }
		            else {
		            	d = c.getPreferredSize();
		            }
		        }
		        else {
		            d = c.getPreferredSize();
		        }
                undecorateCell(c, 0, column, new Rectangle());
                Rectangle aligned = new Rectangle(0, 0, d.width, d.height);
                // Headers without decorators return the width before any decoration insets are
                // added.
                if (!(header instanceof DecoratedTableHeader))
                	return d.width;
	            // Each decorator adds its horizontal insets, measured with a null Graphics against
	            // a rectangle of the cell's size. Example: label 70 plus insets 4 plus a filter
	            // mark of 12 gives 86.
	            for (CellDecorator dec : ((DecoratedTableHeader) header)
	                    .getStyles())
	            {
	                // A CellFilterMarker sees a filter range covering just this column while it is
	                // measured; the finally removes that property after every decorator.
	                if (dec instanceof CellFilterMarker)
	                	header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties",
				        		new int[]{column, column});
	                try {
	                	Insets m = dec.getDecorationInsets(null, header, column, aligned);
	                	if (m != null)
	                		d.width += (m.left + m.right);
	                }
	                finally {
	                	header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties",null);
	                }
	            }
	            return d.width;
	        }
	        finally {
		    	// Removes the neutral flags even when the method returned early.
		    	header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties",null);
	        }
	    }




	

	    // The filter popup of a column: a press on a column's filter mark (the strip its
	    // CellFilterMarker decorator takes) opens a combo box of the column's values below the
	    // cell, with "(All)" first and "(Custom...)" last; the chosen entry becomes the filter of
	    // the column in the table's ColumnAwareTableModel (ComboItemListener). GroupTableHeaderUI
	    // opens the same popup for a group level.

	    /** The column of tableModel whose popup is asked for; -1 when it is a group level's. */
	    protected int columnIndex = -1;
	    /** The view column of the popup, or -2 - level for a group level (GroupTableHeaderUI). */
	    protected int groupIndex = -1;
	    /** The filter model the popup's filter goes into, and the column of it the filter is for. */
	    protected ColumnAwareTableModel groupModel;
	    protected int groupRowIndex = -1;
	    /** The model giving the column's format, when the chain holds one. */
	    protected ColumnFormatProvider formatProvider;
	    /** The column in the table's model, the base model, and the column's descriptor. */
	    protected int modelColumn = -1;
	    protected TableModel tableModel;
	    protected ColumnEditor columnMeta;
	    /** The popup window and the combo box shown in it, while the popup is open. */
	    protected Popup2 borderSource;
	    protected JComponent popupComponent;
	    /** Makes the equality filters of the chosen values. */
	    final FilterValues filterModel = new FilterValues();
	    /** The filter last written for each column of groupModel, so that a new one replaces it. */
	    private final java.util.Map<Integer, Filter2> appliedFilters = new java.util.HashMap<>();

	    /** Makes an equality filter for a value and keeps that value as the filter's value. */
	    public static class FilterValues {
	        /**
	         * The value of the filter made last; each createFilter call replaces it.
	         */
	        private Object filterValue;

	        public EqualsFilter<Object> createFilter(Object value) {
	            filterValue = value;
	            return new EqualsFilter<>(value);
	        }

	        public Object getFilterValue() {
	            return filterValue;
	        }
	    }

	    /** The column range filter marks are painted for: every column of the header. */
	    protected Object getCellDecoratorProperties() {
	        // With no columns the range is {0, -1}, which is empty.
	        return new int[] { 0, header.getColumnModel().getColumnCount() - 1 };
	    }

	    /** Whether the point lies on a filter mark the popup opens from: here, a column's. */
	    protected boolean isPointOverGroup(Point point) {
	        return isOverFilterMark(point);
	    }

	    /** Whether the point lies on the filter mark at the trailing edge of a column's cell. */
	    private boolean isOverFilterMark(Point point) {
	        // Only a decorated header with a filter decorator has marks. The mark is the
	        // decorator's right inset strip left-to-right and its left inset strip right-to-left,
	        // across the cell's full height. For a cell at x=100, width 80, right inset 12, it
	        // covers x 168 to 179.
	        if (!(header instanceof DecoratedTableHeader)) {
	            return false;
	        }
	        CellDecorator marker = ((DecoratedTableHeader) header).getFilterDecorator();
	        int column = header.columnAtPoint(point);
	        if (marker == null || column < 0) {
	            return false;
	        }
	        Rectangle r = header.getHeaderRect(column);
	        Insets insets = marker.getDecorationInsets(null, header, column, r);
	        if (insets == null) {
	            return false;
	        }
	        if (point.y < r.y || point.y >= r.y + r.height) {
	            return false;
	        }
	        return header.getComponentOrientation().isLeftToRight()
	                ? point.x >= r.x + r.width - insets.right && point.x < r.x + r.width
	                : point.x >= r.x && point.x < r.x + insets.left;
	    }

	    /**
	     * Finds the filter model and the columns for the popup of view column groupIndex and gives
	     * the order of its values: the comparator of the column-state model, else the one of the
	     * column's class.
	     */
	    Comparator getComparator() {
	        // Besides returning the comparator, this fills modelColumn, groupModel, groupRowIndex,
	        // formatProvider, tableModel and columnMeta, so showFilterPopup calls it before
	        // reading any of them. It returns null without a table or for a negative groupIndex.
	        JTable table = header.getTable();
	        if (table == null || groupIndex < 0) {
	            return null;
	        }
	        TableModel model = table.getModel();
	        modelColumn = table.convertColumnIndexToModel(groupIndex);
	        groupModel = (ColumnAwareTableModel) ModelUtil.findModel(model, ColumnAwareTableModel.class);
	        groupRowIndex = ModelUtil.toBaseColumnOfModel(model, modelColumn, groupModel);
	        formatProvider = (ColumnFormatProvider) ModelUtil.findModel(model, ColumnFormatProvider.class);
	        tableModel = ModelUtil.getBaseModel(model);
	        columnMeta = ModelUtil.getColumnMeta(model, modelColumn);
	        ColumnStateModel state = (ColumnStateModel) ModelUtil.findModel(model, ColumnStateModel.class);
	        int stateIndex = ModelUtil.toBaseColumnOfModel(model, modelColumn, state);
	        // The column-state model's hinted comparator comes first; otherwise the comparator
	        // follows the filter model's column class, or is null when no filter column is found.
	        if (state instanceof ComparatorModel && stateIndex >= 0) {
	            return ComparatorFactory.forClassWithHint(state.getColumnClass(stateIndex), ((ComparatorModel) state).getComparatorHint(stateIndex));
	        }
	        return groupModel == null || groupRowIndex < 0 ? null : ComparatorFactory.forClass(groupModel.getColumnClass(groupRowIndex));
	    }

	    /** The screen location of the popup: below the column's cell, its trailing edges aligned, kept on screen. */
	    protected Point getPopupLocation() {
	        // Needs popupComponent to be set, since its preferred size places the popup.
	        Rectangle r = header.getHeaderRect(groupIndex);
	        Point p = new Point(r.x, r.y + r.height);
	        SwingUtilities.convertPointToScreen(p, header);
	        Dimension size = popupComponent.getPreferredSize();
	        // Left-to-right, the popup's right edge lines up with the cell's right edge: a cell at
	        // x=100, width 80, and a 150-wide popup give x=30 in header coordinates. Right-to-left
	        // it starts at the cell's left, which is its trailing edge. InputEvents.fitOnScreen
	        // then adjusts the bounds to the screen.
	        if (header.getComponentOrientation().isLeftToRight()) {
	            p.x += r.width - size.width;
	        }
	        Rectangle bounds = InputEvents.fitOnScreen(header, new Rectangle(p, size));
	        return new Point(bounds.x, bounds.y);
	    }

	    /**
	     * Opens the filter popup when the press is on a filter mark: columnIndex and groupIndex
	     * name the column (both -1 when the mark is not a column's, and getComparator of a
	     * subclass names it), getComparator fills the models, and the column's values sorted by
	     * it become the entries of the combo box.
	     */
	    protected void showFilterPopup(Point point) {
	        // A column mark counts only when the header has a table; otherwise isPointOverGroup
	        // decides, and both indices stay -1.
	        boolean onColumn = isOverFilterMark(point) && header.getTable() != null;
	        if (!onColumn && !isPointOverGroup(point)) {
	            return;
	        }
	        groupIndex = onColumn ? header.columnAtPoint(point) : -1;
	        columnIndex = onColumn ? ModelUtil.toBaseColumn(header.getTable().getModel(),
	                header.getTable().convertColumnIndexToModel(groupIndex)) : -1;
	        // The models are cleared first, so a popup never falls back to the previous column's
	        // filter model when getComparator finds none.
	        groupModel = null;
	        groupRowIndex = -1;
	        Comparator comparator = getComparator();
	        // Without a filter model or a matching column, no popup opens.
	        if (groupModel == null || groupRowIndex < 0) {
	            return;
	        }
	        Object[] values = groupModel.sortByColumn(groupRowIndex, comparator);
	        // A null value list still gives a combo box with "(All)" and "(Custom...)".
	        if (values == null) {
	            values = new Object[0];
	        }
	        DefaultComboBoxModel entries = new DefaultComboBoxModel();
	        entries.addElement("(All)");
	        for (Object value : values) {
	            entries.addElement(value);
	        }
	        entries.addElement("(Custom...)");
	        // The column's current equality filter value is preselected, otherwise "(All)".
	        Filter2 current = appliedFilters.get(groupRowIndex);
	        entries.setSelectedItem(current instanceof EqualsFilter ? ((EqualsFilter) current).getValue() : "(All)");
	        JComboBox combo = new JComboBox(entries);
	        // The listener is added after the preselection, so setting the initial entry does not
	        // fire it.
	        combo.addItemListener(new ComboItemListener(this, values, null, entries, false));
	        popupComponent = combo;
	        // The popup and combo box stay referenced until afterSelection hides and forgets them.
	        borderSource = new Popup2();
	        borderSource.add(combo);
	        Point at = getPopupLocation();
	        borderSource.showAt(at.x, at.y, header);
	    }

	    /** Makes the filter the one of the column of groupModel (null: the column is not filtered). */
	    public void applyFilter(Filter2 filter, int column) {
	        // Nothing happens until a popup has found a filter model.
	        if (groupModel == null) {
	            return;
	        }
	        // The column's previous filter is taken out of the model before the new one goes in. A
	        // null filter only removes it, which leaves the column unfiltered.
	        Filter2 previous = appliedFilters.remove(column);
	        if (previous != null) {
	            groupModel.removeColumn(previous);
	        }
	        if (filter != null) {
	            groupModel.setColumn(column, filter);
	            appliedFilters.put(column, filter);
	        }
	    }

	    /** Closes the popup after an entry was chosen and repaints the header's filter marks. */
	    public void afterSelection() {
	        // The fields are cleared even when no popup is showing, and the repaint updates the
	        // filter marks.
	        if (borderSource != null) {
	            borderSource.hidePopup();
	        }
	        borderSource = null;
	        popupComponent = null;
	        header.repaint();
	    }

	    /**
	     * Asks for the value to filter the column on; an empty answer clears the filter, a
	     * cancelled one leaves it.
	     */
	    public void showCustomFilter(FilterValues values, int column, Object[] items) {
	        // The dialog starts with the current filter's label, or empty text when the column has
	        // no filter.
	        Filter2 current = appliedFilters.get(column);
	        Object answer = JOptionPane.showInputDialog(header, null, Filter2.CUSTOM_LABEL, JOptionPane.QUESTION_MESSAGE,
	                null, null, current == null ? "" : current.getLabel2());
	        // JOptionPane returns null when the dialog is cancelled, which leaves the filter as it
	        // was.
	        if (answer == null) {
	            return;
	        }
	        String text = answer.toString();
	        if (text.length() == 0) {
	            applyFilter(null, column);
	            return;
	        }
	        // createFilter also records the text as the FilterValues' filter value.
	        EqualsFilter<Object> filter = values.createFilter(text);
	        filter.setText(text);
	        applyFilter(filter, column);
	    }

	    /** The entries of the popup's combo box. */
	    public Object[] getComboBox() {
	        // Returns an empty array while no combo-box popup is open.
	        if (!(popupComponent instanceof JComboBox)) {
	            return new Object[0];
	        }
	        ComboBoxModel model = ((JComboBox) popupComponent).getModel();
	        Object[] entries = new Object[model.getSize()];
	        for (int i = 0; i < entries.length; i++) {
	            entries[i] = model.getElementAt(i);
	        }
	        return entries;
	    }

	    /** The text of a value as the renderer formats it. */
	    public String renderValue(Object value, CellRenderer renderer) {
	        // Formats without a column type, using only the given renderer.
	        return ValueFormatters.format(value, null, renderer);
	    }

	    /** The text of a value of the popup's column, in the column's format when the model gives one. */
	    public String formatValue(Object value) {
	        // The column type comes from the base model only when columnIndex is within its range,
	        // and the format comes from the provider for the table-model column; either may be
	        // null when formatting.
	        Class<?> type = tableModel != null && columnIndex >= 0 && columnIndex < tableModel.getColumnCount()
	                ? tableModel.getColumnClass(columnIndex) : null;
	        CellRenderer format = formatProvider != null && modelColumn >= 0 ? formatProvider.getColumnFormat(modelColumn) : null;
	        return ValueFormatters.format(value, type, format);
	    }
	}
