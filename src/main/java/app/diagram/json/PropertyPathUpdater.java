/*
 * Renames a path segment inside stored property_value paths for one owner, branch and project key.
 * update builds a prefix from the base URL, org id and project id. It then selects every path
 * whose text starts with the old pattern. For each matching row it queues one UPDATE that swaps
 * the old prefix for the new one, and it sends all of them together in a single batch. The pattern
 * fields and the query text are filled only when update runs, so they are null before that.
 */
package app.diagram.json;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import app.db.StatementBinder;
import app.big.Database;
import app.big.SelectQuery;
import app.big.SetAssignment;
import app.big.UpdateQuery;
import app.big.WhereEquals;

public class PropertyPathUpdater {

    private final String baseUrl;
    private final String orgId;
    private final String projectId;
    private final String oldPath;
    private final String newPath;
    /**
     * Set in update rather than in the constructor, like query and both pattern fields; the
     * pattern methods read this field, so it must be assigned before they are called.
     */
    private String rootPrefix;
    private final Connection connection;
    private final String schema;
    private String query;
    private final int ownerId;
    private final String branchId;
    private final String projectKey;
    private String oldPathPattern;
    private String newPathPattern;

    public PropertyPathUpdater(Connection connection, String schema, int ownerId, String branchId,
            String projectKey, String baseUrl, String orgId, String projectId, String oldPath, String newPath) {
        this.connection = connection;
        this.schema = schema;
        this.ownerId = ownerId;
        this.branchId = branchId;
        this.projectKey = projectKey;
        this.baseUrl = baseUrl;
        this.orgId = orgId;
        this.projectId = projectId;
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    /**
     * Selects every path LIKE oldPathPattern%, then batch-updates each row by replacing that
     * prefix. For example, with prefix u/o/p/, old path a and new path b, u/o/p/a/#x becomes
     * u/o/p/b/#x. Underscores or percent signs in the pattern act as LIKE wildcards, so rows
     * that do not actually start with the prefix are skipped.
     */
    public void update() throws SQLException {
        // The order matters: oldPathPattern and newPathPattern append to rootPrefix, so building
        // them before this line would start both with the text null.
        this.rootPrefix = rootPrefix();
        this.oldPathPattern = oldPathPattern();
        this.newPathPattern = newPathPattern();
        this.query = buildWhere();
        try(StatementBinder selectPropertyValueStatement = new StatementBinder(
                prepare(this.query))) {
            // Values are bound one after another, so this order must follow the select built in
            // buildWhere: orgId (filled from ownerId), branchId, projectId (filled from
            // projectKey), then the path pattern.
            bindOwnerId(selectPropertyValueStatement);
            bindBranchId(selectPropertyValueStatement);
            bindProjectKey(selectPropertyValueStatement);
            // The trailing % makes LIKE a prefix match on the old pattern.
            selectPropertyValueStatement.setString(this.oldPathPattern + "%");
            selectPropertyValueStatement.execute();
            try (ResultSet rs = selectPropertyValueStatement.getResultSet()) {
                String sql = buildUpdate("property_value").set(new SetAssignment("path")).where(
                        new WhereEquals("orgId")).where(new WhereEquals("projectId")).where(
                        new WhereEquals("branchId")).where(new WhereEquals("path")).toSql();
                try(StatementBinder psPropertyValue = new StatementBinder(prepare(sql))) {
                    while (rs.next()) {
                        String oldPath = rs.getString("path");
                        // Null paths are skipped, and so are LIKE hits that only matched through
                        // wildcard characters.
                        if (oldPath == null || !oldPath.startsWith(this.oldPathPattern)) {
                            continue;
                        }
                        // With oldPathPattern u/o/p/a/# (9 characters) and path u/o/p/a/#x/y,
                        // substring(9) is x/y, so the new path is u/o/p/b/#x/y.
                        String newPath = this.newPathPattern
                                + oldPath.substring(this.oldPathPattern.length());
                        updatePath(oldPath, newPath, psPropertyValue);
                    }
                    // Rows are only queued inside the loop; nothing is written until this single
                    // batch runs, after the whole result set has been read.
                    psPropertyValue.executeBatch();
                }
            }
        }
    }

    /**
     * Binds one row in the order of the update built in update: the new path for SET, then orgId,
     * projectId, branchId and the old path for WHERE. It then queues that row in the batch.
     */
    private void updatePath(String oldPath, String newPath,
            StatementBinder psPropertyValue) throws SQLException {
        psPropertyValue.reset();
        psPropertyValue.setString(newPath);
        bindOwnerId(psPropertyValue);
        bindProjectKey(psPropertyValue);
        bindBranchId(psPropertyValue);
        psPropertyValue.setString(oldPath);
        psPropertyValue.addBatch();
    }

    private void bindProjectKey(StatementBinder psPropertyValue)
            throws SQLException {
        psPropertyValue.setString(
                Database.orEmpty(this.projectKey));
    }

    private void bindBranchId(StatementBinder psPropertyValue)
            throws SQLException {
        psPropertyValue.setString(
                Database.branchOrDefault(this.branchId));
    }

    private void bindOwnerId(StatementBinder psPropertyValue)
            throws SQLException {
        psPropertyValue.setInt(this.ownerId);
    }

    private PreparedStatement prepare(final String query) throws SQLException {
        return this.connection.prepareStatement(query);
    }

    private SelectQuery buildSelect(final String table, final String[] columns,
            final String[] where) {
        return new SelectQuery(this.schema, table, columns, where);
    }

    private UpdateQuery buildUpdate(final String table) {
        return new UpdateQuery(this.schema, table);
    }

    /**
     * Builds the select that update fills with four values: the three equality columns listed
     * here, then the path LIKE pattern.
     */
    private String buildWhere() {
        return buildSelect("property_value", new String[]{
                "path"
        }, new String[]{
                "orgId",
                "branchId",
                "projectId"
        }).where("path", "like").toSql();
    }

    private String rootPrefix() {
        // With baseUrl u, orgId o and projectId p this gives u/o/p/, and both path patterns start
        // with it.
        return this.baseUrl + "/" + this.orgId + "/" + this.projectId + "/";
    }

    private String newPathPattern() {
        return this.rootPrefix + this.newPath + "/#";
    }

    /**
     * Ending in /# means a path matches only if the full old segment is followed by /#, for
     * example u/o/p/a/#x but not u/o/p/ab/#x.
     */
    private String oldPathPattern() {
        return this.rootPrefix + this.oldPath + "/#";
    }

}
