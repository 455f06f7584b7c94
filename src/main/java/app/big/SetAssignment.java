package app.big;

/**
 * One "column = ?" of an UPDATE's SET list; the value is bound as a parameter.
 */
public class SetAssignment {
    private final String column;

    public SetAssignment(String column) {
        this.column = column;
    }

    public String toSql() {
        return DiagramFileLocator.quoteColumn(column) + " = ?";
    }
}
