package app.color;

import java.util.EventObject;

/**
 * Tells that the date range of a selection model (its source) changed.
 */
public class RangeChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public RangeChangeEvent(Object source) {
        super(source);
    }
}
