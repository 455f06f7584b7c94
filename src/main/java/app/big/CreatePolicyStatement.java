/*
 * Renders a PostgreSQL CREATE POLICY statement from four parts: the policy name, the
 * schema-qualified table, a FOR clause built from the command object's toString, and a USING
 * clause that wraps the given expression in parentheses.
 */
package app.big;

import app.db.PgJsonUtils;

class CreatePolicyStatement implements SqlStatement {

    private final String schema;
    private final String table;
    private final String policyName;
    private final DaoCriteriaFactory forCmd;
    private final String expression;

    public CreatePolicyStatement(String s, String t, String p, DaoCriteriaFactory c, String expr) {
        this.schema = s;
        this.table = t;
        this.policyName = p;
        this.forCmd = c;
        this.expression = expr;
    }

    private String qualifiedTableName() {
        return PgJsonUtils.qualifiedName(schema, table);
    }

    private String forClause() {
        StringBuilder sb = new StringBuilder();
        // forCmd must be non-null. Its toString text goes in verbatim after FOR, so it has to be a
        // command keyword that PostgreSQL accepts there.
        sb.append("FOR ").append(forCmd.toString());
        return sb.toString();
    }

    private String usingClause() {
        StringBuilder sb = new StringBuilder();
        // The expression is placed inside the parentheses as given, so it must already be a
        // complete boolean SQL expression.
        sb.append("USING (").append(expression).append(")");
        return sb.toString();
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        // The policy name is appended without quotes, so it must be a valid plain identifier.
        sb.append("CREATE POLICY ").append(policyName).append(" ON ").append(qualifiedTableName()).append(" ").
                append(forClause()).append(" ").
                append(usingClause()).append(";");
        return sb.toString();
    }
}
