package app.menubar;

import java.awt.Point;

/**
 * A run of indices starting at start and spanning size entries; anchor is not set by the
 * constructor.
 */
class IndexRange {
    Point anchor;
    int start;
    int size;

    IndexRange(int start, int size) {
        this.start = start;
        this.size = size;
    }

    @Override
    public String toString() {
        return String.format("%s(start: %d, size: %d)", getClass().getSimpleName(), start, size);
    }
}
