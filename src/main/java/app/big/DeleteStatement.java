/*
 * Builds a parameterized DELETE. Each primary key column given to the constructor becomes a column
 * = ? condition, and condition, anyOf and noneOf add further predicates. toSql joins the plain
 * conditions, then the = ANY(?) tests, then the != ALL(?) tests, all with AND. Callers must bind
 * parameters in that same order.
 */
package app.big;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.db.PgJsonUtils;

public class DeleteStatement implements SqlStatement {

    private final String schema;
    private final String table;
    private final List<Condition> conditions;
    private final List<String> anyOfColumns;
    private final List<String> noneOfColumns;

    public DeleteStatement(String s, String t, String pkColumns[]) {
        schema = s;
        table = t;
        conditions = new ArrayList<>();
        anyOfColumns = new ArrayList<>();
        noneOfColumns = new ArrayList<>();
        // Primary key conditions are added first, so their parameters are the first ones bound.
        for (String pk : pkColumns) {
            conditions.add(new Condition(pk, "="));
        }
    }

    public DeleteStatement condition(String column, String operator) {
        this.conditions.add(new Condition(column, operator));
        return this;
    }

    private String whereClause() {
        // For example, primary key id plus anyOf(tag) and noneOf(owner) gives "id" = ? AND "tag" =
        // ANY(?) AND "owner" != ALL(?).
        String where = conditions.stream().map(d -> d.toSql()).collect(Collectors.joining(" AND "));
        if (hasAnyOf()) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(where).append(" AND ").append(anyClause());
            where = sb1.toString();
        }
        if (hasNoneOf()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(where).append(" AND ").append(noneClause());
            where = sb2.toString();
        }
        return where;
    }

    private String anyClause() {
        // Each ANY(?) placeholder takes one array parameter, and a row matches when its column
        // equals any element of that array.
        return Arrays.stream(anyOfColumns.toArray(new String[0])).
                map(c -> new StringBuilder("\"").append(c).append("\" = ANY(?)").toString()).collect(Collectors.joining(" AND "));
    }

    private String noneClause() {
        // != ALL(?) matches only rows whose column differs from every element of the bound array.
        return Arrays.stream(noneOfColumns.toArray(new String[0])).
                map(c -> new StringBuilder("\"").append(c).append("\" != ALL(?)").toString()).collect(Collectors.joining(" AND "));
    }

    public DeleteStatement anyOf(String column) {
        this.anyOfColumns.add(column);
        return this;
    }

    public DeleteStatement noneOf(String column) {
        this.noneOfColumns.add(column);
        return this;
    }

    private boolean hasAnyOf() {
        return !anyOfColumns.isEmpty();
    }

    private boolean hasNoneOf() {
        return !noneOfColumns.isEmpty();
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        // Unlike the CREATE builders, this statement has no trailing semicolon.
        sb.append("DELETE FROM ").append(qualifiedTableName()).append(" WHERE ");
        sb.append(whereClause());
        return sb.toString();
    }

    private String qualifiedTableName() {
        return PgJsonUtils.qualifiedName(schema, table);
    }
}
