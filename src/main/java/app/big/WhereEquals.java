package app.big;

/**
 * One "column = ?" condition of an UPDATE's WHERE clause; the value is bound as a parameter.
 */
public class WhereEquals {
    private final String column;

    public WhereEquals(String column) {
        this.column = column;
    }

    public String toSql() {
        return DiagramFileLocator.quoteColumn(column) + " = ?";
    }
}
