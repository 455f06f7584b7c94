package app.big;

/**
 * The SQL type of a column of the project query schema, written as is after the column's name
 * (toString): plain types, and columns PostgreSQL computes and stores from other columns.
 */
public final class ColumnType {
    public static final ColumnType textType = new ColumnType("text");
    public static final ColumnType integerType = new ColumnType("integer");
    public static final ColumnType booleanType = new ColumnType("boolean");
    public static final ColumnType jsonbType = new ColumnType("jsonb");
    public static final ColumnType textArrayType = new ColumnType("text[]");
    public static final ColumnType timestampTzType = new ColumnType("timestamptz");
    public static final ColumnType serialType = new ColumnType("serial");

    private final String sql;

    private ColumnType(String sql) {
        this.sql = sql;
    }

    /** A text column computed from the given SQL expression. */
    public static ColumnType generatedAs(String expression) {
        return new ColumnType("text GENERATED ALWAYS AS (" + expression + ") STORED");
    }

    /** A text column holding the given key's value of a JSON column, e.g. jsonTextOf("data", "id"). */
    public static ColumnType jsonTextOf(String jsonColumn, String key) {
        return generatedAs("\"" + jsonColumn + "\"->>'" + key.replace("'", "''") + "'");
    }

    @Override
    public String toString() {
        return sql;
    }
}
