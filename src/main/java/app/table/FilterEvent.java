/*
 * AWT event reporting a change to a list of Filter2 values, carrying the affected index and
 * filter. The ids tell whether a value was changed, added or removed, and the INDEX constants
 * stand for positions that are not plain indexes.
 */
package app.table;

import java.awt.AWTEvent;

import app.matcher.Filter2;

public class FilterEvent extends AWTEvent
{
    /**
     * With this constructor the index stays 0 and the value stays null.
     */
    public FilterEvent(Object source, int id)
    {
        super(source, id);
    }

    public FilterEvent(Object source, int id, int index, Filter2 value)
    {
        super(source, id);
        this.index = index;
        this.value = value;
    }

    public Filter2 getValue()
    {
        return value;
    }

    public int getIndex()
    {
        return index;
    }

    private int index;
    private Filter2 value;
    /**
     * VALUE_ADDED and VALUE_REMOVED have distinct ids, so a listener can tell them apart by id
     * alone.
     */
    public static final int VALUE_CHANGED = 7099;
    public static final int VALUE_ADDED = 7100;
    /**
     * VALUE_FIRST equals VALUE_CHANGED, so the valid ids run from 7099 to 7101.
     */
    public static final int VALUE_FIRST = 7099;
    public static final int VALUE_REMOVED = 7101;
    /**
     * Index markers are negative so they cannot clash with real positions, which start at 0.
     */
    public static final int NO_INDEX = -1;
    public static final int INDEX_FIRST = -2;
    public static final int INDEX_LAST = -3;
}
