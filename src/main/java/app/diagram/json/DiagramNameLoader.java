/*
 * Looks up one diagram's name in the diagram table of the configured schema, using the stored
 * organization, project, branch and diagram identifiers. The constructor only stores its
 * arguments; loadName builds the SQL through SelectQuery, prepares it on the shared connection,
 * binds the values and reads the name column.
 */
package app.diagram.json;

import app.db.StatementBinder;
import app.big.Database;
import app.big.SelectQuery;
import v.AppLog.ErrorLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DiagramNameLoader {
    private final Connection connection;
    private final String schema;
    private final int orgId;
    private final String branchId;
    private final String projectId;
    private final String diagramId;

    public DiagramNameLoader(Connection connection, String schema, int orgId, String branchId, String projectId,
            String diagramId) {
        super();
        this.connection = connection;
        this.schema = schema;
        this.orgId = orgId;
        this.branchId = branchId;
        this.projectId = projectId;
        this.diagramId = diagramId;
    }

    /**
     * Returns null both when no row matches and when an SQLException occurs; the exception is
     * logged, not thrown, so callers cannot tell the two cases apart. Only the first matching row
     * is read.
     */
    public String loadName() {
        String sql = nameQuery();
        // StatementBinder takes values by position, so reordering these set calls or the where
        // columns in nameQuery changes which column each value is compared against.
        try (StatementBinder statementBinder = new StatementBinder(prepare(sql))) {
            statementBinder.setInt(orgId);
            statementBinder.setString(Database.branchOrDefault(projectId));
            statementBinder.setString(Database.orEmpty(branchId));
            statementBinder.setString(diagramId);
            statementBinder.execute();
            try (ResultSet rs = statementBinder.getResultSet()) {
                if (rs.next()) {
                    return rs.getString("name");
                }
            }
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    private PreparedStatement prepare(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    private String nameQuery() {
        return buildQuery("diagram", new String[] {
                "name" }, new String[] {
                        "orgId", "branchId", "projectId", "id" })
                .toSql();
    }

    private SelectQuery buildQuery(String appTable, String[] columns, String[] whereCols) {
        return new SelectQuery(schema, appTable, columns, whereCols);
    }
}
