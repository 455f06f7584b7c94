/*
 * AWT event whose id tells what happened to a selection; SELECTION_FIRST and SELECTION_LAST bound
 * the ids from 6999 to 7002.
 */
package app.table;

import java.awt.AWTEvent;

public class SelectionEvent extends AWTEvent
{
    public SelectionEvent(Object source, int id)
    {
        super(source, id);
    }

    public static final int SELECTION_CHANGED = 6999;
    public static final int SELECTION_ADDED = 7002;
    public static final int SELECTION_FIRST = 6999;
    public static final int SELECTION_REMOVED = 7000;
    public static final int SELECTION_CLEARED = 7001;
    public static final int SELECTION_LAST = 7002;
}
