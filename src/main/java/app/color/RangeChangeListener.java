package app.color;

import java.util.EventListener;

/**
 * Told when the date range of a selection model changes.
 */
public interface RangeChangeListener extends EventListener {

    void valueChanged(RangeChangeEvent evt);
}
