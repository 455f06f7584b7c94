/*
 * Reports whether a project row exists for one org, project and branch, giving the answer as the
 * Boolean result of this SchemaTask.
 */
package app.big;

import java.sql.Connection;
import java.sql.ResultSet;

import app.db.StatementBinder;

public class ProjectExistsQuery extends SchemaTask<Boolean> {

    private final int orgId;
    private final String projectId;
    private final String branchId;

    public ProjectExistsQuery(String schema, int orgId, String projectId, String branchId, ConnectionKey connectionKey) {
        super(schema, connectionKey);
        this.orgId = orgId;
        this.projectId = projectId;
        this.branchId = branchId;
    }

    public Boolean checkExists(Connection connection) throws Exception {
        // Counts matching rows in the schema-qualified project table. A null branch id is bound as
        // "trunk".
        try (final StatementBinder statement = new StatementBinder(connection.prepareStatement("SELECT count(\"projectId\") FROM " + qualify("project") + " WHERE \"orgId\" = ? AND \"projectId\" = ? AND \"branchId\" = ?"))) {
            statement.setInt(orgId);
            statement.setString(projectId);
            statement.setString(branchId != null ? branchId : "trunk");
            statement.execute();
            try (final ResultSet resultSet = statement.getResultSet()) {
                // A count query always returns exactly one row, so next() is called without
                // checking its result; any count above zero gives true.
                resultSet.next();
                final int count = resultSet.getInt(1);
                return count > 0;
            }
        }
    }

    @Override
    public Boolean execute(Connection connection) throws Exception {
        return checkExists(connection);
    }
}
