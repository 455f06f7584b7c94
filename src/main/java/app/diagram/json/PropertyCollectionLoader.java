/*
 * Loads collection items from property_value_collection_item for one organization, project and
 * branch, keeping each item's property name, owner, raw value and index. load runs one query and
 * fills two parallel arrays: ids holds each row's value->>'id' text and items holds the matching
 * PropertyCollectionItem at the same position. forEachItem, hasItems and getIds read those arrays,
 * so load must run first.
 */
package app.diagram.json;

import app.db.StatementBinder;
import app.big.Database;
import app.big.SelectQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class PropertyCollectionLoader {
    private final Connection connection;
    private final String schema;
    private final int orgId;
    private final String projectId;
    private final String branchId;
    private final String[] ownerIds;
    private final String[] propertyNames;
    private final String[] filterIds;

    public PropertyCollectionLoader(Connection connection, String schema, int orgId, String projectId, String branchId,
            String[] ownerIds, String[] propertyNames, String[] filterIds) {
        this.connection = connection;
        this.schema = schema;
        this.orgId = orgId;
        this.projectId = projectId;
        this.branchId = branchId;
        this.ownerIds = ownerIds;
        this.propertyNames = propertyNames;
        this.filterIds = filterIds;
    }

    /**
     * Null until load runs; hasItems dereferences it, so calling hasItems or forEachItem before
     * load throws NullPointerException.
     */
    private PropertyCollectionItem[] items = null;
    private String[] ids;

    public void load() throws SQLException {
        List<String> idList = new ArrayList<>();
        List<PropertyCollectionItem> itemList = new ArrayList<>();
        // The id inside the JSON value is extracted in SQL and aliased value_id, so it is read as
        // text without parsing the value in Java.
        String sql = new SelectQuery(schema, "property_value_collection_item", new String[] {
                "propertyName", "ownerId", "value", "value->>'id' AS value_id", "itemIndex" },
                new String[] { "orgId", "projectId", "branchId" })
                        .where("propertyName")
                        .whereEqualsAny("value->>'id'")
                        .whereNotEqualsAll("ownerId")
                        .whereNotEqualsAll("ownerId")
                        .toSql();
        // Seven values are bound by position: the three scope values, the shape_list:% string,
        // then the three arrays in constructor order; reordering set calls or where clauses
        // changes which clause each value meets.
        try (StatementBinder statementBinder = new StatementBinder(connection.prepareStatement(sql))) {
            statementBinder.setInt(orgId);
            statementBinder.setString(projectId);
            statementBinder.setString(Database.branchOrDefault(branchId));
            statementBinder.setString("shape_list:%");
            statementBinder.setArray(connection.createArrayOf("VARCHAR", ownerIds));
            statementBinder.setArray(connection.createArrayOf("VARCHAR", propertyNames));
            statementBinder.setArray(connection.createArrayOf("VARCHAR", filterIds));
            statementBinder.execute();
            try (ResultSet rs = statementBinder.getResultSet()) {
                while (rs.next()) {
                    String valueId = rs.getString("value_id");
                    String propertyName = rs.getString("propertyName");
                    String ownerId = rs.getString("ownerId");
                    Object value = rs.getObject("value");
                    int itemIndex = rs.getInt("itemIndex");
                    idList.add(valueId);
                    itemList.add(new PropertyCollectionItem(propertyName, ownerId, value, itemIndex));

                }
            }
        }
        // With no rows both arrays are empty rather than null, so hasItems returns false.
        ids = idList.toArray(new String[0]);
        items = itemList.toArray(new PropertyCollectionItem[0]);
    }

    public boolean hasItems() {
        return items.length > 0;
    }

    public void forEachItem(PropertyItemVisitor visitor) {
        if (!hasItems()) {
            return;
        }
        for (PropertyCollectionItem item : items) {
            visitor.visit(item);
        }
    }

    public String[] getIds() {
        return ids;
    }
}
