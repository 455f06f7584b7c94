/*
 * Table header that marks sorted columns, using the column states from a BaseTable's
 * ColumnStateModel. Each paint first stores the view positions of the sorted columns in the
 * table's client properties, then lets the base header paint, then draws one indicator per visible
 * sorted column through the theme's ComponentPainter, moving it along with a column that is being
 * dragged. The preferred height is the tallest header renderer's preferred height. It is cached in
 * forcedHeight, where -1 means stale, and is cleared whenever a column is added or removed. Only a
 * BaseTable gets any sort handling.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.config.FeatureFlags;
import app.menubar.ComponentPainter;
import app.ui.BorderLookup;

public class SortableTableHeader extends DragAwareTableHeader  {

    /** Creates a new instance of SortableTableHeader */
    public SortableTableHeader(BaseTable table) {
        super(table.getColumnModel());
        // Mouse events on the header are passed to the table's mouse delegate.
        addMouseListener(table.getMouseDelegate());
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The client properties are updated before the base header paints, and the indicators are
        // drawn last so they sit on top of the painted cells.
        updateSortedColumns();
        super.paintComponent(g);
        paintSortIndicators(g);
    }

    private void updateSortedColumns()  {
        BaseTable table = null;
        if (getTable() instanceof BaseTable)
            table = (BaseTable)getTable();
        if (null == table)
            return;
        final ColumnStateModel csm = table.getColumnStateModel ();
        if (null == csm)
        {
            // With no state model, or with no column states, the sorted-columns property is set
            // back to null.
            table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
            return;
        }
        final List columns = csm.getColumnStates ();
        if (0 == columns.size ())
        {
            table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
            return;
        }

        int [] sorted = new int [columns.size ()];
        for (int i = 0, mx = columns.size (); i < mx; i++) {
            // Model index to view index. A column that is not shown maps to -1. Example: states
            // for model columns 2 then 0, with no columns moved, give {2, 0}.
            sorted[i] = table.convertColumnIndexToView(((ColumnVisibility)columns.get (i)).getIndex ());
        }
        table.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", sorted);
        table.putClientProperty("SORTABLE_TABLE_PAINT_SORT_BACKGROUND", true);
    }

    protected void paintSortIndicators(Graphics g) {
        BaseTable table = null;
        if (getTable() instanceof BaseTable)
            table = (BaseTable)getTable();
        if (null == table)
            return;
        final ColumnStateModel csm = table.getColumnStateModel ();
        if (null == csm)
        {
            return;
        }
        final List columns = csm.getColumnStates ();
        if (0 == columns.size())
        {
            return;
        }

        TableColumn draggedColumn = getDraggedColumn();


        // The loop position i is the index passed to the painter. With three states and no flat
        // mode, the indicators get 0, 1 and 2 in list order.
        for (int i = 0, mx = columns.size (); i < mx; i++) {
            final ColumnVisibility visibility = ((ColumnVisibility) columns.get (i));
            int column = visibility.getIndex ();
            // A state with a negative model index is skipped.
            if(column < 0)
                continue;
            boolean isDragged = false;
            if (draggedColumn != null)  {
                // The dragged column is matched by model index before conversion, because column
                // holds a model index at this point.
                isDragged = draggedColumn.getModelIndex() == column;
            }
            column = table.convertColumnIndexToView(column);
            // Columns that are not in the view map to -1 and get no indicator.
            if (column != -1) {
                boolean isShown = visibility.isVisible();
                Rectangle rect = getHeaderRect(column);

                // follow the column while it is being dragged
                if (isDragged)
                    rect.x += getDraggedDistance();

                // a lone sorted column gets index -1 unless isFlatMode() is set
                paintHeaderCell(this, table, g, rect,
                    table.isFlatMode()?i:(mx<=1?-1:i), isShown);
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = getBasePreferredSize();
        // The base size is kept as it is when either side is zero, or when the header-auto-size
        // flag is on and a preferred size was set explicitly. Otherwise the width is kept and the
        // height comes from getHeaderHeight.
        if (dim.width == 0 || dim.height == 0 || (FeatureFlags.isHeaderAutoSized() && isPreferredSizeSet()))
            return dim;
        return new Dimension(dim.width, getHeaderHeight());
    }

    protected void paintHeaderCell(JComponent header, BaseTable table, Graphics g, Rectangle rect,
            int direction, boolean isShown) {
        Icon icon = getSortIcon (table, isShown);
        boolean highlight = table.showsSortIndex ();
        Color foreground = table.getSortColor () != null ?
                table.getSortColor () :
                header.getForeground ();
        // Nothing is painted unless the look-up table supplies a ComponentPainter under
        // "Theme.painter".
        Object p = BorderLookup.lookup ("Theme.painter");
        if (!(p instanceof ComponentPainter))
            return;
        ComponentPainter painter = (ComponentPainter)p;
        // A shown sort passes state 1 and a hidden one state 2, matching the icon chosen by
        // getSortIcon.
        painter.paint(table.getTableHeader(), g, rect, 0, 0,
            isShown ? 1 : 2, icon, direction, foreground, highlight);
    }

    protected Icon getSortIcon (BaseTable table, boolean isShown) {
        return table.getSortIcon (isShown);
    }

    private Component getHeaderRendererComponent(final int index)  {
        final TableColumn column = getColumnModel().getColumn(index);
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer == null)
            renderer = getDefaultRenderer();
        // The header value is rendered unselected and unfocused, with row -1, only so its
        // preferred size can be measured.
        return renderer.getTableCellRendererComponent(
            getTable(), column.getHeaderValue(),false, false, -1, index);
    }

    public int getHeaderHeight() {
        // Computed lazily and then cached. Example: renderer heights 18, 22 and 20 give 22. With
        // no columns the height is 0.
        if (forcedHeight == -1) {
            forcedHeight = 0;
            TableColumnModel columnModel = getColumnModel();
            for (int column = 0; column < columnModel.getColumnCount(); column++) {
                Component comp = getHeaderRendererComponent(column);
                int rendererHeight = comp.getPreferredSize().height;
                forcedHeight = Math.max(forcedHeight, rendererHeight);
            }
        }
        return forcedHeight;
    }
    public Dimension getBasePreferredSize() { return super.getPreferredSize(); }

    /**
     * This only marks the cache stale. The next getHeaderHeight call measures again.
     */
    void resetHeaderHeight() {
        forcedHeight = -1;
    }

    @Override
    public void columnAdded(TableColumnModelEvent e)   {
        // The cache is cleared before the base handling, so any height read during that handling
        // includes the new column.
        resetHeaderHeight();
        super.columnAdded(e);
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e)   {
        resetHeaderHeight();
        super.columnRemoved(e);
    }

}
