/*
 * Adds a WHERE filter that limits rows to one org, one model type and a given set of ids, binding
 * each value as a parameter.
 */
package app.big;

public class ModelTypeIdFilter implements IdFilter{

    private final int orgId;

    private final String modelType;

    public ModelTypeIdFilter(int orgId, String modelType) {
        this.orgId = orgId;
        this.modelType = modelType;
    }

    @Override
    public void addFilters(String[] ids, WhereClause where) {
        // Builds one "?" per id and strips the leading ", ". Two ids give id=ANY(ARRAY[?, ?]).
        // Unlike the branch filter, modelType is passed through as is, including null.
        StringBuffer buffer = new StringBuffer();
        for (String id : ids) {
            buffer.append(", ").append("?");
        }
        buffer.delete(0, ", ".length());

        where.addIntCondition("\"orgId\"=?", orgId);
        where.addStringCondition("\"modelType\"=?", modelType);
        where.addStringListCondition("id=ANY(ARRAY[" + buffer.toString() + "])", ids);
    }

}
