package app.big;

/**
 * The ON DELETE action of a foreign key that CreateTableStatement writes; its text is the SQL
 * keyword.
 */
enum FkAction {
    Cascade("CASCADE");

    private final String sql;

    FkAction(String sql) {
        this.sql = sql;
    }

    @Override
    public String toString() {
        return sql;
    }
}
