package app.table;

/**
 * a start and end pair belonging to a row model
 */
class Span {

    /**
     * start is visible within the package; end is set only in the constructor.
     */
    int start;
    private int end;
    final RowModel owner;

    public Span(RowModel owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
