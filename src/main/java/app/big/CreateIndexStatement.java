/*
 * Renders a CREATE INDEX statement with a double-quoted index name on a schema-qualified table.
 * The columns are joined by DiagramFileLocator.joinColumns, and the statement ends with a
 * semicolon.
 */
package app.big;

import app.db.PgJsonUtils;

class CreateIndexStatement implements SqlStatement {

    private final String table;
    private final String index;
    private final String schema;
    private final String columns[];

    public CreateIndexStatement(String s, String t, String i, String c[]) {
        schema = s;
        table = t;
        index = i;
        columns = c;
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        // Produces, for example, CREATE INDEX "ix" on <qualified table> (<joined columns>); and
        // the index name is the only part quoted here.
        sb.append("CREATE INDEX \"").append(index).append("\" on ").append(qualifiedTableName());
        sb.append(" (").append(DiagramFileLocator.joinColumns(columns)).append(");");
        return sb.toString();
    }

    private String qualifiedTableName() {
        return PgJsonUtils.qualifiedName(schema, table);
    }
}
