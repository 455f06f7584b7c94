/*
 * An IndexRange whose one-argument form spans a single index.
 */
package app.menubar;

class UnitIndexRange extends IndexRange {
    UnitIndexRange(int start, int size) {
        super(start, size);
    }

    UnitIndexRange(int start) {
        this(start, 1);
    }
}
