/*
 * Adds id-restricting conditions for a set of ids to a WHERE clause.
 */
package app.big;

public interface IdFilter {

    void addFilters(String[] ids, WhereClause where);
}
