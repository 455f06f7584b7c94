package app.menubar;

import java.awt.Point;

/**
 * A run of indices starting at start and spanning span entries (a row of a grouped list's
 * layout); origin, the row's place, is not set by the constructor.
 */
class IndexRange {
    Point origin;
    int start;
    int span;

    IndexRange(int start, int size) {
        this.start = start;
        this.span = size;
    }

    @Override
    public String toString() {
        return String.format("%s(start: %d, size: %d)", getClass().getSimpleName(), start, span);
    }
}
