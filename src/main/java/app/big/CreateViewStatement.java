/*
 * Renders CREATE VIEW for a schema-qualified name over the given query. It appends a WHERE clause
 * only when where was called with a non-null string, and ends the statement with a semicolon.
 */
package app.big;

import app.db.PgJsonUtils;

class CreateViewStatement implements SqlStatement {

    private final String schema;
    private final String name;
    private final String query;
    private String whereClause;

    public CreateViewStatement(String s, String n, String q) {
        this.schema = s;
        this.name = n;
        query=q;
    }

    public CreateViewStatement where(String wc) {
        this.whereClause = wc;
        return this;
    }

    private String qualifiedViewName() {
        return PgJsonUtils.qualifiedName(this.schema, this.name);
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE VIEW ").append(qualifiedViewName()).append(" AS ").append(query);
        // The WHERE text is appended directly after the query, so the query must be one that can
        // still take a WHERE clause at its end.
        if (whereClause != null) {
            sb.append(" WHERE ").append(whereClause);
        }
        sb.append(";");
        return sb.toString();
    }
}
