/*
 * Maps model-element owners to their name property by querying property_value for the given scope,
 * ownerKind model_element and propertyName name, limited to the owner ids passed in. loadValues
 * builds and returns a new map from ownerId to value on each call.
 */
package app.diagram.json;

import app.db.StatementBinder;
import app.big.Database;
import app.big.SelectQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

class PropertyValueLoader {
    private final Connection connection;
    private final String schema;
    private final int orgId;
    private final String projectId;
    private final String branchId;
    private final String[] ownerIds;

    public PropertyValueLoader(Connection connection, String schema, int orgId, String projectId, String branchId,
            String[] ownerIds) {
        this.connection = connection;
        this.schema = schema;
        this.orgId = orgId;
        this.projectId = projectId;
        this.branchId = branchId;
        this.ownerIds = ownerIds;
    }

    public Map<String, String> loadValues() throws SQLException {
        Map<String, String> values = new HashMap<>();
        // The five fixed where columns are bound first, in the listed order, and the owner array
        // last for the whereEqualsAny clause.
        try (StatementBinder statementBinder = new StatementBinder(connection.prepareStatement(
                new SelectQuery(schema, "property_value", new String[] { "ownerId", "value" },
                        new String[] { "orgId", "projectId", "branchId", "ownerKind", "propertyName" })
                                .whereEqualsAny("ownerId")
                                .toSql()))) {
            statementBinder.setInt(orgId);
            // projectId is bound as given, while branchId passes through branchOrDefault.
            statementBinder.setString(projectId);
            statementBinder.setString(Database.branchOrDefault(branchId));
            statementBinder.setString("model_element");
            statementBinder.setString("name");
            statementBinder.setArray(connection.createArrayOf("VARCHAR", ownerIds));
            statementBinder.execute();
            try (ResultSet rs = statementBinder.getResultSet()) {
                while (rs.next()) {
                    // If two rows share an ownerId, the later row's value replaces the earlier
                    // one; owners without a row are absent from the map.
                    values.put(rs.getString("ownerId"), rs.getString("value"));
                }
            }
        }
        return values;
    }
}
