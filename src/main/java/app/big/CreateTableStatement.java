/*
 * Builds a CREATE TABLE statement. column and primaryKeyColumn add columns in call order, and
 * foreignKey pre-renders a named FOREIGN KEY constraint string. toSql emits the column
 * definitions, then one PRIMARY KEY clause covering every flagged column, then all constraints,
 * separated by commas. Each builder method returns this, so calls can be chained before toSql.
 */
package app.big;

import java.util.ArrayList;
import java.util.List;

import app.db.PgJsonUtils;

class CreateTableStatement implements SqlStatement {

    private final String table;
    private final List<TableColumn> columns;
    private final List<String> constraints;
    private final String schema;

    public CreateTableStatement(String s, String t) {
        this.schema = s;
        this.table = t;
        columns = new ArrayList<>();
        constraints = new ArrayList<>();
    }

    private void addColumnDef(TableColumn newColumn) {
        columns.add(newColumn);
    }

    public CreateTableStatement column(String name, ColumnType type) {
        addColumnDef(new TableColumn(name, type));
        return this;
    }

    /**
     * Flags the column as part of the primary key. Calling this for several columns gives one
     * composite key, listed in the order the columns were added.
     */
    public CreateTableStatement primaryKeyColumn(String n, ColumnType t) {
        TableColumn c = new TableColumn(n, t);
        c.setPrimaryKey(true);
        addColumnDef(c);
        return this;
    }

    public CreateTableStatement foreignKey(
            String constraint, String columns[],
            String pkSchema, String pkTable, String pkColumns[],
            FkAction action) {
        // The constraint is rendered at once into a string, so later changes to the passed arrays
        // do not affect it. For example, fk1 on columns a referencing s.t(id) gives CONSTRAINT fk1
        // FOREIGN KEY (<a>) REFERENCES <s.t>(<id>) ON DELETE <action's toString>.
        StringBuilder sb = new StringBuilder();
        sb.append("CONSTRAINT ").append(constraint).
                append(" FOREIGN KEY (").append(DiagramFileLocator.joinColumns(columns)).
                append(") REFERENCES ").append(PgJsonUtils.qualifiedName(pkSchema, pkTable)).
                append("(").append(DiagramFileLocator.joinColumns(pkColumns)).append(")");
        sb.append(" ON DELETE ").append(action.toString());
        constraints.add(sb.toString());
        return this;
    }

    private String columnDefinitions() {
        // Returns an empty string when no columns exist, so the column part of the body is then
        // empty.
        if (hasNoColumns()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Commas go only between definitions, so n columns give n-1 separators.
        boolean firstIteration = true;
        for (TableColumn c : columns) {
            if (!firstIteration) {
                sb.append(", ");
            } else {
                firstIteration = false;
            }
            sb.append(c.toSql());
        }
        return sb.toString();
    }

    private boolean hasNoColumns() {
        return this.columns.isEmpty();
    }

    private List<TableColumn> primaryKeyColumns() {
        List<TableColumn> pkColumns = new ArrayList<>();
        for (TableColumn c : columns) {
            if (c.isPrimaryKey()) {
                pkColumns.add(c);
            }
        }
        return pkColumns;
    }

    private String primaryKeyClause() {
        List<TableColumn> pkColumns = primaryKeyColumns();
        if (pkColumns.isEmpty()) {
            // null, rather than an empty string, tells toSql to leave out the PRIMARY KEY clause
            // and its comma.
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("PRIMARY KEY (");
        boolean firstIteration = true;
        for (TableColumn c : pkColumns) {
            if (!firstIteration) {
                sb.append(", ");
            } else {
                firstIteration = false;
            }
            // Primary key names are double-quoted, matching how TableColumn.toSql writes column
            // names.
            sb.append("\"").append(c.getName()).append("\"");
        }
        sb.append(")");
        return sb.toString();
    }

    private String foreignKeyClause() {
        if(hasNoConstraints()){
            return null;
        }
        // Several foreign key constraints are joined by commas into one fragment, in the order
        // foreignKey was called.
        return String.join(", ", constraints);
    }

    private boolean hasNoConstraints() {
        return constraints.isEmpty();
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(qualifiedTableName()).append(" (");
        sb.append(columnDefinitions());
        // The order is fixed: columns, then primary key, then foreign keys, and each optional part
        // brings its own leading comma. For a primary key id, a column name and one foreign key,
        // the body is "id" <type>, "name" <type>, PRIMARY KEY ("id"), CONSTRAINT ...
        String s = primaryKeyClause();
        if (s != null) {
            sb.append(", ").append(s);
        }
        s = foreignKeyClause();
        if (s != null) {
            sb.append(", ").append(s);
        }
        sb.append(");");
        return sb.toString();
    }

    private String qualifiedTableName() {
        return PgJsonUtils.qualifiedName(schema, table);
    }
}
