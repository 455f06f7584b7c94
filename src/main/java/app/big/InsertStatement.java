/*
 * Renders a parameterized INSERT into a schema-qualified table with one ? per column. An ON
 * CONFLICT clause follows if one was set through onConflict.
 */
package app.big;

import app.db.PgJsonUtils;

public class InsertStatement implements SqlStatement {

    private final String[] columns;
    private final String schema;
    private final String table;
    private ConflictClause onConflict;

    public InsertStatement(String s, String t, String c[]) {
        this.schema = s;
        this.table = t;
        this.columns = c;
    }

    private String qualifiedTableName() {
        return PgJsonUtils.qualifiedName(this.schema, this.table);
    }

    private int columnCount() {
        return columns.length;
    }

    private String placeholders() {
        StringBuilder sb = new StringBuilder();
        // The placeholder count equals the column count, so three columns give ?, ?, ? and
        // parameters must be bound in column order.
        for (int i = 0, len = columnCount(); i < len; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ").append(qualifiedTableName()).append(" (").
                append(DiagramFileLocator.joinColumns(this.columns)).append(") VALUES (").append(placeholders())
                .append(")");
        // The ON CONFLICT part is added only after onConflict was called with a non-null clause,
        // and the statement has no trailing semicolon.
        if (onConflict != null) {
            sb.append(" ").append(onConflict.toSql());
        }
        return sb.toString();
    }

    public InsertStatement onConflict(ConflictClause cc) {
        this.onConflict = cc;
        return this;
    }

}
