/*
 * Rewrites the path of TaggedValue value entries in property_value whose spec suffix is
 * Details/Level so that it ends in General/Value instead. apply selects candidate rows with their
 * key columns, and migrateRows batches one UPDATE per matching row. Each update is keyed by org,
 * project, branch, owner, property name and diagram.
 */
package app.migrate.steps;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import app.db.StatementBinder;
import app.migrate.Patch;
import app.migrate.TableRef;
import app.big.SelectQuery;
import app.big.SetAssignment;
import app.big.UpdateQuery;
import app.big.WhereEquals;

public class PropertyPathPatch implements Patch {
	private static final String DETAILS_LEVEL_SUFFIX = "&spec=Details/Level";
	private static final String GENERAL_VALUE_SUFFIX = "&spec=General/Value";

	@Override
	public String getVersion() {
		return "20251105";
	}

	@Override
	public void apply(final TableRef schema, final Connection connection) throws Exception {
		// Change Details/Level spec string to General/Value
		final String sql = new SelectQuery(
			schema.schema,
			"property_value",
			new String[]{"path", "orgId", "projectId", "branchId", "ownerId", "propertyName", "diagramId"},
			new String[]{"ownerElementType", "propertyName"}
		).build();
		try (final StatementBinder binder = new StatementBinder(connection.prepareStatement(sql))) {
			binder.setString("TaggedValue");
			binder.setString("value");
			binder.execute();
			try (final ResultSet set = binder.getResultSet()) {
				migrateRows(set, schema, connection);
			}
		}
	}

	private void migrateRows(final ResultSet set, final TableRef schema, final Connection connection) throws SQLException {
		final String updateSql = new UpdateQuery(schema.schema, "property_value")
			.set(new SetAssignment("path"))
			.where(new WhereEquals("orgId"))
			.where(new WhereEquals("projectId"))
			.where(new WhereEquals("branchId"))
			.where(new WhereEquals("ownerId"))
			.where(new WhereEquals("propertyName"))
			.where(new WhereEquals("diagramId"))
			.build();
		try (final StatementBinder binder = new StatementBinder(connection.prepareStatement(updateSql))) {
			while (set.next()) {
				final String path = set.getString("path");
				// Null paths and paths with any other suffix are left as they are and add nothing
				// to the batch.
				if (path == null || !path.endsWith(DETAILS_LEVEL_SUFFIX)) {
					// nothing to migrate
					continue;
				}
				// Resets the binder before each row so binding starts again at the first
				// placeholder.
				binder.reset();
				// Swaps the suffix: "a&spec=Details/Level" (20 chars) is cut by 19 to "a", then
				// given "&spec=General/Value".
				binder.setString(path.substring(0, path.length() - DETAILS_LEVEL_SUFFIX.length()) + GENERAL_VALUE_SUFFIX);
				binder.setInt(set.getInt("orgId"));
				binder.setString(set.getString("projectId"));
				binder.setString(set.getString("branchId"));
				binder.setString(set.getString("ownerId"));
				binder.setString(set.getString("propertyName"));
				binder.setString(set.getString("diagramId"));
				binder.addBatch();
			}
			// Runs once after the loop and sends every queued update together; with no matches the
			// batch is empty.
			binder.executeBatch();
		}
	}
}
