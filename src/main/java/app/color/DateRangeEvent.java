package app.color;

import java.util.EventObject;

/**
 * A change of a date selection model: 0 its blackout dates, 1 its rules, 2 its bounds.
 */
public class DateRangeEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public static final int BLACKOUT_CHANGED = 0;
    public static final int RULES_CHANGED = 1;
    public static final int BOUNDS_CHANGED = 2;

    private final int type;

    public DateRangeEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
