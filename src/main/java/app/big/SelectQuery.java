package app.big;

import app.db.PgJsonUtils;

/**
 * Builds SELECT columns FROM schema.table WHERE .... The where columns given to the constructor
 * each become "column = ?" joined by AND; further conditions are appended in call order, each with
 * its own placeholder (an array for the ANY/ALL forms), so values are bound in that same order.
 */
public class SelectQuery implements SqlStatement {
    private final String schema;
    private final String table;
    private final String[] columns;
    private final StringBuilder where = new StringBuilder();
    private boolean distinct;

    public SelectQuery(String schema, String table, String[] columns, String[] whereColumns) {
        this.schema = schema;
        this.table = table;
        this.columns = columns;
        for (String column : whereColumns) {
            where(column);
        }
    }

    private SelectQuery add(String conjunction, String condition) {
        if (where.length() > 0) {
            where.append(' ').append(conjunction).append(' ');
        }
        where.append(condition);
        return this;
    }

    /** "column = ?", joined by AND. */
    public SelectQuery where(String column) {
        return where(column, "=");
    }

    /** "column operator ?", joined by AND; e.g. where("path", "like"). */
    public SelectQuery where(String column, String operator) {
        return where(column, operator, "AND");
    }

    /** "column operator ?", joined to the conditions before it by the given AND or OR. */
    public SelectQuery where(String column, String operator, String conjunction) {
        return add(conjunction, DiagramFileLocator.quoteColumn(column) + " " + operator + " ?");
    }

    /** Matches when the column's value is in the bound array. */
    public SelectQuery whereEqualsAny(String column) {
        return add("AND", DiagramFileLocator.quoteColumn(column) + " = ANY(?)");
    }

    /** Matches when the column's value differs from every element of the bound array. */
    public SelectQuery whereNotEqualsAll(String column) {
        return add("AND", DiagramFileLocator.quoteColumn(column) + " != ALL(?)");
    }

    public SelectQuery distinct() {
        this.distinct = true;
        return this;
    }

    @Override
    public String toSql() {
        StringBuilder sb = new StringBuilder("SELECT ");
        if (distinct) {
            sb.append("DISTINCT ");
        }
        sb.append(DiagramFileLocator.joinColumns(columns)).append(" FROM ").append(PgJsonUtils.qualifiedName(schema, table));
        if (where.length() > 0) {
            sb.append(" WHERE ").append(where);
        }
        return sb.toString();
    }

    public String build() {
        return toSql();
    }
}
