/*
 * Collects assignments and conditions in call order and only joins them into text in toSql. For
 * example, set(new SetAssignment("name")).where(new WhereEquals("id")) gives UPDATE ... SET "name"
 * = ? WHERE "id" = ?.
 */
package app.big;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.db.PgJsonUtils;

/**
 * Builds UPDATE schema.table SET ... WHERE ... with one placeholder per assignment and condition.
 * Values are bound in order: the SET assignments first, then the conditions.
 */
public class UpdateQuery implements SqlStatement {
    private final String schema;
    private final String table;
    private final List<SetAssignment> assignments = new ArrayList<>();
    private final List<WhereEquals> conditions = new ArrayList<>();

    public UpdateQuery(String schema, String table) {
        this.schema = schema;
        this.table = table;
    }

    public UpdateQuery set(SetAssignment assignment) {
        assignments.add(assignment);
        return this;
    }

    public UpdateQuery where(WhereEquals condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ").append(PgJsonUtils.qualifiedName(schema, table)).append(" SET ")
                .append(assignments.stream().map(SetAssignment::toSql).collect(Collectors.joining(", ")));
        // With no conditions, no WHERE is written, so the statement updates every row of the
        // table.
        if (!conditions.isEmpty()) {
            sb.append(" WHERE ").append(conditions.stream().map(WhereEquals::toSql).collect(Collectors.joining(" AND ")));
        }
        return sb.toString();
    }
}
