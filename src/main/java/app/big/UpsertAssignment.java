package app.big;

/**
 * One assignment of an ON CONFLICT DO UPDATE SET list.
 */
public class UpsertAssignment {
    private final String column;
    private final String value;

    private UpsertAssignment(String column, String value) {
        this.column = column;
        this.value = value;
    }

    /** Sets the column to the value the failed insert proposed: "c" = EXCLUDED."c". */
    public static UpsertAssignment excluded(String column) {
        return new UpsertAssignment(column, "EXCLUDED." + DiagramFileLocator.quoteColumn(column));
    }

    public String toSql() {
        return DiagramFileLocator.quoteColumn(column) + " = " + value;
    }
}
