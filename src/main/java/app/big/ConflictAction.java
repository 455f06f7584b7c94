/*
 * Defines the action text that follows an ON CONFLICT target when ConflictClause renders it.
 */
package app.big;

public interface ConflictAction {

    String toSql();
}
