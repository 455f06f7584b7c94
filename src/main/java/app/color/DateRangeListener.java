package app.color;

import java.util.EventListener;

/**
 * Told when the bounds, rules or blackout dates of a date selection model change.
 */
public interface DateRangeListener extends EventListener {
    void dateRangeChanged(DateRangeEvent e);
}
