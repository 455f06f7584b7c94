package app.big;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.StatementBinder;
import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.diagram.DiagramRenderParams;
import core.json.ModelReference;
import core.project.ProjectDocument;
import v.AppLog.ErrorLogger;

/**
 * Access to the PostgreSQL "project query" store: runs each SchemaTask in its own transaction on
 * a connection opened from the task's ConnectionKey, and holds the queries and writes that the
 * converters share (branch defaults, the organization and project names of the stored VPServer
 * rows, the model reference tables, the project's last-optimized time, diagram images).
 */
public final class Database {
    /** The branch id stored for rows without a branch. */
    public static final String DEFAULT_BRANCH = "trunk";

    private Database() {
    }

    static Connection open(ConnectionKey key) throws SQLException {
        String url = "jdbc:postgresql://" + key.host + (key.port == null || key.port.isEmpty() ? "" : ":" + key.port) + "/"
                + (key.catalog == null ? "" : key.catalog);
        return DriverManager.getConnection(url, key.username, key.password);
    }

    /**
     * Runs the task in one transaction: committed when it returns, rolled back when it throws. A
     * failure is rethrown unchecked, so the caller's later steps do not run.
     */
    public static <T> T transact(SchemaTask<T> task) {
        try (Connection connection = open(task.context)) {
            connection.setAutoCommit(false);
            try {
                T result = task.execute(connection);
                connection.commit();
                return result;
            } catch (Exception ex) {
                connection.rollback();
                throw ex;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("Project query task failed: " + task.getClass().getSimpleName(), ex);
        }
    }

    public static <T> T execute(SchemaTask<T> task) {
        return transact(task);
    }

    public static <T> T queryValue(SchemaTask<T> task) {
        return transact(task);
    }

    /**
     * The progress cursors of a conversion: each reports the percentage done to the log, once per
     * change, and a last line when closed.
     */
    public static CursorFactory createContext() {
        return (schemaName, context, orgId, projectId, branchId) -> new ResultCursor() {
            private int percent = -1;

            @Override
            public void setFetchSize(int fetchSize) {
                if (fetchSize != percent) {
                    percent = fetchSize;
                    ErrorLogger.debug("Project query " + schemaName + " " + orgId + "/" + projectId + "/" + branchOrDefault(branchId) + ": " + percent + "%");
                }
            }

            @Override
            public void close() {
                ErrorLogger.debug("Project query " + schemaName + " " + orgId + "/" + projectId + "/" + branchOrDefault(branchId) + " done at " + percent + "%");
            }
        };
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String branchOrDefault(String branchId) {
        return branchId == null || branchId.isEmpty() ? DEFAULT_BRANCH : branchId;
    }

    /**
     * The row-level security condition on an organization column: the row's organization must be
     * the orgId claim of the request's JWT (unset claims match no row).
     */
    public static String orgFilter(String column) {
        return "\"" + column + "\" = (current_setting('request.jwt.claims', true)::json->>'orgId')::integer";
    }

    public static String[] concat(String[] first, String[] second) {
        return concatAll(new String[][] { first, second });
    }

    public static String[] concatAll(String[][] parts) {
        List<String> all = new ArrayList<>();
        for (String[] part : parts) {
            all.addAll(Arrays.asList(part));
        }
        return all.toArray(new String[0]);
    }

    /** The name of the organization, from its VPServer row; null when it is not stored. */
    public static String lookupProjectName(Connection connection, String schema, int orgId, String branchId) {
        return queryName(connection, schema, orgId, "", branchId, "VPServer_VPOrganization");
    }

    public static String queryWorkspaceId(Connection connection, String schema, int orgId, String branchId) {
        return lookupProjectName(connection, schema, orgId, branchId);
    }

    /** The name of the project, from its VPServer row; null when it is not stored. */
    public static String lookupNamespace(Connection connection, String schema, int orgId, String branchId, String projectId) {
        return queryName(connection, schema, orgId, orEmpty(projectId), branchId, "VPServer_TWProject");
    }

    public static String queryProjectName(Connection connection, String schema, int orgId, String branchId, String projectId) {
        return lookupNamespace(connection, schema, orgId, branchId, projectId);
    }

    private static String queryName(Connection connection, String schema, int orgId, String projectId, String branchId, String modelType) {
        String sql = new SelectQuery(schema, ElementKind.model.tableName, new String[] { "name" },
                new String[] { "orgId", "projectId", "branchId", "modelType" }).toSql();
        try (StatementBinder stmt = new StatementBinder(connection.prepareStatement(sql))) {
            stmt.setInt(orgId);
            stmt.setString(projectId);
            stmt.setString(branchOrDefault(branchId));
            stmt.setString(modelType);
            stmt.execute();
            try (ResultSet rs = stmt.getResultSet()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException ex) {
            ErrorLogger.error(ex);
            return null;
        }
    }

    /** Writes each owner model's references to other models of the project (model_model_reference). */
    public static void insertModelReferences(String schema, int orgId, RelationshipCollector references, Connection connection,
            String projectId, String branchId) throws SQLException {
        List<String[]> rows = new ArrayList<>();
        references.forEachEntry((ownerId, addresses) -> addRows(rows, ownerId, addresses));
        insertReferences(schema, TableNames.modelModelReferenceTable, "referencedModel", orgId, rows, connection, projectId, branchId);
    }

    /** Writes each owner model's references to diagrams of the project (model_diagram_reference). */
    public static void insertDiagramReferences(String schema, int orgId, ModelCollector references, Connection connection,
            String projectId, String branchId) throws SQLException {
        List<String[]> rows = new ArrayList<>();
        references.forEachEntry((ownerId, addresses) -> addRows(rows, ownerId, addresses));
        insertReferences(schema, TableNames.modelDiagramReferenceTable, "referencedDiagram", orgId, rows, connection, projectId, branchId);
    }

    public static void deleteStaleRelationships(String schema, int orgId, RelationshipCollector references, Connection connection,
            String projectId, String branchId) throws SQLException {
        insertModelReferences(schema, orgId, references, connection, projectId, branchId);
    }

    public static void deleteStaleModels(String schema, int orgId, ModelCollector references, Connection connection,
            String projectId, String branchId) throws SQLException {
        insertDiagramReferences(schema, orgId, references, connection, projectId, branchId);
    }

    private static void addRows(List<String[]> rows, String ownerId, String[] addresses) {
        for (String address : addresses) {
            String id = new ModelReference(address).getId();
            if (id != null) {
                rows.add(new String[] { ownerId, id });
            }
        }
    }

    private static void insertReferences(String schema, String table, String prefix, int orgId, List<String[]> rows,
            Connection connection, String projectId, String branchId) throws SQLException {
        if (rows.isEmpty()) {
            return;
        }
        String[] columns = { "ownerModelOrgId", "ownerModelProjectId", "ownerModelBranchId", "ownerModelId",
                prefix + "OrgId", prefix + "ProjectId", prefix + "BranchId", prefix + "Id" };
        String sql = new InsertStatement(schema, table, columns)
                .onConflict(new ConflictClause(columns, ConflictClause.defaultAction)).toSql();
        try (StatementBinder stmt = new StatementBinder(connection.prepareStatement(sql))) {
            for (String[] row : rows) {
                stmt.reset();
                for (int side = 0; side < 2; side++) {
                    stmt.setInt(orgId);
                    stmt.setString(orEmpty(projectId));
                    stmt.setString(branchOrDefault(branchId));
                    stmt.setString(row[side]);
                }
                stmt.addBatch();
            }
            stmt.executeBatch();
        }
    }

    /** Records that the project's rows were just written: its project row's lastOptimizedTime. */
    public static void touchProject(String schema, int orgId, String projectId, String branchId, Connection connection) throws SQLException {
        String sql = new InsertStatement(schema, TableNames.projectTable, new String[] { "orgId", "projectId", "branchId", "lastOptimizedTime" })
                .onConflict(new ConflictClause(new String[] { "orgId", "projectId", "branchId" },
                        new DoUpdateAction(new UpsertAssignment[] { UpsertAssignment.excluded("lastOptimizedTime") })))
                .toSql();
        try (StatementBinder stmt = new StatementBinder(connection.prepareStatement(sql))) {
            stmt.setInt(orgId);
            stmt.setString(orEmpty(projectId));
            stmt.setString(branchOrDefault(branchId));
            stmt.setObject(new java.sql.Timestamp(System.currentTimeMillis()));
            stmt.execute();
        }
    }

    public static void writeMetadata(String schema, int orgId, String projectId, String branchId, Connection connection) throws SQLException {
        touchProject(schema, orgId, projectId, branchId, connection);
    }

    /** Renders the diagram of the project and writes it through the exporter; unknown ids are skipped. */
    public static void exportDiagramImage(ProjectDocument project, String diagramId, ImageExporter exporter) {
        DiagramModel diagrams = project.getDiagramModel();
        DiagramElement diagram = diagrams == null ? null : diagrams.findDiagram(diagramId);
        if (diagram == null) {
            return;
        }
        DiagramRenderParams params = new DiagramRenderParams();
        params.diagram = diagram;
        try {
            exporter.write(diagrams.render(params));
        } catch (Exception ex) {
            ErrorLogger.error(ex);
        }
    }

    public static void writeElement(ProjectDocument project, String diagramId, ImageExporter exporter) {
        exportDiagramImage(project, diagramId, exporter);
    }

    /** The project table of that name in the loaded project; null when the project has none. */
    public static core.table.Table findTable(ProjectDocument project, String tableName) {
        return project.findTable(tableName);
    }
}
