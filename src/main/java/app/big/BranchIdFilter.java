/*
 * Adds a WHERE filter that limits rows to one org, project and branch and to a given set of ids,
 * binding each value as a parameter.
 */
package app.big;

public class BranchIdFilter implements IdFilter{

    private final int orgId;

    private final String projectId;

    private final String branchId;


    public BranchIdFilter(int orgId, String projectId, String branchId) {
        this.orgId = orgId;
        this.projectId = projectId;
        this.branchId = branchId;
    }

    @Override
    public void addFilters(String[] ids, WhereClause where) {
        // One placeholder per id, then the leading separator is cut. For ids {"a","b","c"}, ", ?,
        // ?, ?" becomes "?, ?, ?", giving id=ANY(ARRAY[?, ?, ?]). With no ids the buffer stays
        // empty, because delete clamps its end to the length.
        StringBuffer buffer = new StringBuffer();
        for (String id : ids) {
            buffer.append(", ").append("?");
        }
        buffer.delete(0, ", ".length());

        where.addIntCondition("\"orgId\"=?", orgId);
        where.addStringCondition("\"projectId\"=?", projectId == null ? "" : projectId);
        where.addStringCondition("\"branchId\"=?", branchId == null ? "trunk" : branchId);
        where.addStringListCondition("id=ANY(ARRAY[" + buffer.toString() + "])", ids);
    }
}
