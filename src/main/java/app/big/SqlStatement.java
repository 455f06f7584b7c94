package app.big;

/**
 * A statement of the SQL builder that renders itself as one SQL string.
 */
public interface SqlStatement {
    String toSql();
}
