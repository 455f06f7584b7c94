/*
 * Removes all stored data of one project for one organisation from the schema this task targets,
 * then deletes its diagram images. execute passes the connection to clean, which runs one DELETE
 * at a time on that connection: first the project row, then model rows in the "VPModel" namespace,
 * then every diagram, shape and property_value row of the project. Image deletion for "trunk"
 * comes last.
 */
package app.big;

import java.sql.Connection;
import java.sql.SQLException;

import v.AppLog.ErrorLogger;
import app.db.StatementBinder;
import db.storage.DiagramImagesDeleter;

public class ProjectCleaner extends SchemaTask {

    private final int orgId;
    private final String projectId;

    public ProjectCleaner(String schema, int orgId, String projectId, ConnectionKey connectionKey) {
        super(schema, connectionKey);
        this.orgId = orgId;
        this.projectId = projectId;
    }

    /**
     * No commit or rollback is issued here, so the connection the caller supplies decides whether
     * the deletes land together. The Void result is always null.
     */
    public Void clean(java.sql.Connection conn) throws Exception {

        ErrorLogger.debug("CLEAN_PROJECT: " + orgId + ", " + projectId);

        try (StatementBinder stmt = new StatementBinder(conn.prepareStatement("DELETE FROM " + qualify("project") + " WHERE \"orgId\" = ? AND \"projectId\" = ?"))) {
            stmt.setInt(orgId);
            stmt.setString(projectId);

            stmt.execute();
        }

        ErrorLogger.debug("... delete WHERE namespace=VPModel");

        // Model rows of this project in any namespace other than "VPModel" are left in place.
        deleteNamespaceRows(qualify(ElementKind.model), orgId, projectId, "VPModel", conn);

        deleteProjectRows(qualify(ElementKind.diagram), orgId, projectId, conn);

        deleteProjectRows(qualify(ElementKind.shape), orgId, projectId, conn);

        deleteProjectRows(qualify("property_value"), orgId, projectId, conn);

        new DiagramImagesDeleter(orgId, projectId, "trunk").deleteImages();

        return null;
    }

    /**
     * tableName is joined into the SQL text rather than bound, so callers pass the already
     * qualified name. Values bind in placeholder order: orgId, projectId, namespace.
     */
    private static void deleteNamespaceRows(String tableName, int orgId, String projectId, String namespace, Connection conn) throws SQLException {
        String sql = "DELETE FROM " + tableName
                + " WHERE \"orgId\" = ? AND \"projectId\" = ? AND \"namespace\" = ?";
        try (StatementBinder stmt = new StatementBinder(conn.prepareStatement(sql))) {
            stmt.setInt(orgId);
            stmt.setString(projectId);
            stmt.setString(namespace);
            stmt.execute();
        }
    }

    private static void deleteProjectRows(String tableName, int orgId, String projectId, Connection conn) throws SQLException {
        String sql = "DELETE FROM " + tableName
                + " WHERE \"orgId\" = ? AND \"projectId\" = ?";
        try (StatementBinder stmt = new StatementBinder(conn.prepareStatement(sql))) {
            stmt.setInt(orgId);
            stmt.setString(projectId);
            stmt.execute();
        }
    }

    @Override
    public Object execute(Connection connection) throws Exception {
        return clean(connection);
    }
}
