package app.table;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/*******************************************************************************
 * A table header resize handler.
 ******************************************************************************/
public class ColumnResizer extends TableHeaderMouseInstaller
{
    /** The resize cursor. */
    public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

    /** The current cursor. */
    Cursor currentCursor = resizeCursor;

    /** The dragged resize column. */
    TableColumn resizingColumn = null;

    /** The dragged resize column index in view coordinates */
    int resizingIndex = -1;

    /** The Constant HANDLE_MARGIN. */
    public final static int HANDLE_MARGIN = 3;

    /**
     * Starts at -1 until a drag records its vertical starting point.
     */
    int dragStartY = -1;

    /** The x coordinate a drag starts. */
    int dragStartX;

    /**
     * Creates a column resizer for the given table.
     */
    public ColumnResizer(JTable table)
    {
        super(table);

    }

    /**
     * @return the client key of this resizer
     */
    @Override
    String getClientKey()
    {
        return "columnResizer";
    }

    /**
     * @return a new mouse listener for this resizer
     */
    @Override
    public MouseInputListener createListener()
    {
        return new ColumnResizerHandler(this);
    }

    /**
     * Returns true if the table header is resizing a column or this
     * handler holds a resizing column.
     * 
     * @return true if doing resizing, false otherwise.
     * 
     */
    public boolean isResizing()
    {
        // Both a resize driven by the header itself and one driven by this handler count as
        // resizing.
        JTableHeader header = table.getTableHeader();

        if (header != null)
        {
            TableColumn column = header.getResizingColumn();

            if (column != null) return true;
        }

        return resizingColumn != null;

    }

    /**
     * Returns the column for the given mouse location, using the column
     * of the table at that point.
     * 
     * @param mousePoint the mouse location
     * @return the column found, if any
     */
    final TableColumn findColumnAt(Point mousePoint)
    {
        // let the table find the column at point
        int col = table.columnAtPoint(mousePoint);
        // The column found by the table at this point is passed on with the point, and may be
        // null.
        return TableCellValues.findColumn(table, mousePoint, col);
    }

    /**
     * Converts a point from the source's coordinates by adding the offsets
     * of the source and its ancestors, up to the first Window or Applet,
     * whose location on screen is used if it is showing.
     * 
     * @param inPoint the point in source coordinates
     * @param source the component the point belongs to
     * @return the converted point
     */
    final Point convertToRootPoint(Point inPoint, Component source)
    {
        Point result = new Point(inPoint);
        // Offsets accumulate up the parent chain until a top-level window is reached or the chain
        // ends at a component with no parent.
        while (true)
        {
            int x;
            int y;
            // Lightweight components add their position relative to their parent.
            if (source instanceof JComponent)
            {
                x = source.getX();
                y = source.getY();
            }
            else     if (source instanceof Applet ||
                    (source instanceof Window) ||
                    (source instanceof JFrame))
            {
                try
                {
                    // A showing top-level component contributes its screen position, so the result
                    // becomes screen coordinates.
                    Point loc = source.getLocationOnScreen();
                    x = loc.x;
                    y = loc.y;
                }
                catch (IllegalComponentStateException e)
                {
                    // not showing, use the relative location instead
                    x = source.getX();
                    y = source.getY();
                }
            }
            else
            {
                // mostly Container, just assume the offsets for now
                x = source.getX();
                y = source.getY();
            }
            result.x += x;
            result.y += y;
            // Stopping at the top level prevents adding offsets of an owner beyond the window.
            if ((source instanceof Window) ||
                    (source instanceof Applet) ||
                    (source instanceof JFrame))
                break;
            source = source.getParent();
            if (source == null) break;
        }
        return result;

    }
}
