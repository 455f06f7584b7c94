/*
 * Renders an ON CONFLICT clause from the target columns, joined by DiagramFileLocator.joinColumns,
 * followed by the SQL of its action.
 */
package app.big;

public class ConflictClause {

    private final String[] columns;
    private final ConflictAction action;

    public ConflictClause(String columns[], ConflictAction action) {
        this.columns = columns;
        this.action = action;
    }

    /**
     * Shared default action that renders DO NOTHING. The field is public, static and not final, so
     * any reassignment is seen by every caller.
     */
    public static ConflictAction defaultAction = new DoNothingAction();

    public String toSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("ON CONFLICT (").append(DiagramFileLocator.joinColumns(this.columns)).
                append(") ").append(action.toSql());
        return sb.toString();
    }
}
