package app.big;

/**
 * A statement of the SQL builder that renders itself as one SQL string.
 */
public interface SqlStatement {
    String toSql();

    /** The SQL text, as the app.migrate steps take it from a statement they build. */
    default String build() {
        return toSql();
    }
}
