/*
 * Builds one PostgreSQL ALTER TABLE statement for a schema-qualified table. Callers chain
 * addColumn and enableRowLevelSecurity, then toSql joins each ADD COLUMN action and an optional
 * ENABLE ROW LEVEL SECURITY action with commas and ends the statement with a semicolon.
 */
package app.big;

import java.util.ArrayList;
import java.util.List;

import app.db.PgJsonUtils;

public class AlterTableBuilder implements SqlStatement {

    private final String name;
    private final String schema;
    private boolean rowLevelSecurity = false;
    private final List<ColumnDef> columns;

    public AlterTableBuilder(String s, String n) {
        schema = s;
        name = n;
        columns = new ArrayList<>();
    }

    public AlterTableBuilder enableRowLevelSecurity() {
        this.rowLevelSecurity = true;
        return this;
    }

    public AlterTableBuilder addColumn(String n, ColumnType t) {
        this.columns.add(new ColumnDef(n, t));
        return this;
    }

    private String qualifiedTableName() {
        return PgJsonUtils.qualifiedName(schema, name);
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE ").append(qualifiedTableName());
        boolean firstIteration = true;
        for (ColumnDef c : columns) {
            if (!firstIteration) {
                sb.append(", ");
            }
            firstIteration=false;
            sb.append(" ADD COLUMN ").append(c.toSql());
        }

        if (rowLevelSecurity) {
            // firstIteration is still true here only when no column was added, so the
            // row-level-security action gets a leading comma only if a column comes before it. One
            // column plus RLS gives ALTER TABLE t ADD COLUMN "a" <type>, ENABLE ROW LEVEL
            // SECURITY; while no columns and no RLS gives just ALTER TABLE t;
            if (!firstIteration) {
                sb.append(", ");
            }
            sb.append(" ENABLE ROW LEVEL SECURITY");
        }

        sb.append(";");
        return sb.toString();
    }
}
