/*
 * Snapshot of where a dockable bar sits: its dock-state mode and id, its row, position and side
 * within a bar container, and the bounds of the enclosing dock target. fromComponent fills it from
 * a live bar, and findDockingContainer walks up the parent chain to find that target.
 */
package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;

class DockLayoutInfo
{
    public static DockLayoutInfo fromComponent(DockableBar bar)
    {
        DockLayoutInfo dli = new DockLayoutInfo();
        dli.mode = bar.getDockState().getCurrentMode();
        dli.dockId = bar.getDockState().getDockId();
        int i = DockUtil.flag;
        Container container = bar.getParent();
        // Row, start, newRow and side are filled only when the bar's parent is a
        // DockableBarContainer; otherwise they keep their zero or false defaults.
        if (i == 0)
        {
            if (container != null)
                if (container instanceof DockableBarContainer)
                {
                    DockableBarContainer dbc = (DockableBarContainer)container;
                    // findItem must return an entry for this bar, since its result is used without
                    // a check.
                    DockInfo di = dbc.getLists().findItem(bar);
                    dli.start = di.getPosition();
                    dli.row = di.getRow();
                    dli.newRow = di.isSingleInRow();
                    dli.side = dbc.getSide();
                }
            container = findDockingContainer(bar);
        }
        // When no dock target encloses the bar, rcBounds stays null.
        if (container != null)
            dli.rcBounds = container.getBounds();
        return dli;
    }

    public static void verify(DockLayoutInfo dli)
    {
        if (dli == null)
            return;
        Object obj = null;
    }

    // Returns the component itself or its nearest ancestor that is a dock target.
    static Container findDockingContainer(Component c)
    {
        int i = DockUtil.flag;
        // The component itself counts as a match. After that, each ancestor is tested in turn,
        // nearest first, and null is returned once a parentless container has been checked.
        if (i == 0)
            if (c instanceof DockTarget)
                return (DockTarget)c;
        Object obj1 = c;
        if (i == 0)
            if (obj1 instanceof DockBarTarget)
                return (DockBarTarget)c;
        Container container = c.getParent();
        do
        {
            if (container == null)
                break;
            obj1 = container;
            if (i == 0)
                if (obj1 instanceof DockTarget)
                    return container;
            c = container;
            if (i == 0)
            {
                c = container;
                if (c instanceof DockBarTarget)
                    return container;
            }
            container = container.getParent();
        } while (container != null);
        return null;
    }

    @Override
    public String toString()
    {
        // Produces a multi-line dump with one tab-separated field per line; gap is not included.
        return (new StringBuilder(
            "["
        )).append(super.toString()).append(" \n\tdockID:\t").append(dockId).append(" \n\tfcChildren:\t").append(fcChildren).append(" \n\tmode:\t").append(mode).append(" \n\tnewRow:\t").append(newRow).append(" \n\tparentStates:\t").append(parentStates).append(" \n\trcBounds:\t").append(rcBounds).append(" \n\trow:\t").append(row).append(" \n\tside:\t").append(side).append(" \n\tstart:\t").append(start).append("]").toString();
    }

    int dockId;
    /** The id of the floating container the bar was in (saved as "fcId"). */
    int gap;
    ArrayList fcChildren;
    int mode;
    boolean newRow;
    ArrayList parentStates;
    Rectangle rcBounds;
    int row;
    int side;
    int start;
}
