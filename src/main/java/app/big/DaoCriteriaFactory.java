package app.big;

/**
 * The command a row-level security policy applies to (CREATE POLICY ... FOR command), as
 * CreatePolicyStatement writes it; its text is the SQL keyword.
 */
enum DaoCriteriaFactory {
    Select("SELECT");

    private final String sql;

    DaoCriteriaFactory(String sql) {
        this.sql = sql;
    }

    @Override
    public String toString() {
        return sql;
    }
}
