/*
 * Adds a text namespace column to the model table and fills it from modelType: VPServer for types
 * starting with VPServer plus at least one more character, VPModel for the rest.
 */
package app.migrate.steps;

import java.sql.Connection;
import java.sql.PreparedStatement;

import app.migrate.Patch;
import app.migrate.TableRef;
import app.big.ElementKind;

public class NamespacePatch implements Patch {
	@Override
	public String getVersion() {
		return "20250528";
	}

	@Override
	public void apply(final TableRef schema, final Connection connection) throws Exception {
		// In LIKE the underscore matches any single character; rows with a null modelType satisfy
		// neither condition and keep a null namespace.
		final String templateSQL = "ALTER TABLE ${Q_TABLE_NAME} ADD \"namespace\" text;" +
				"UPDATE ${Q_TABLE_NAME} set \"namespace\"='VPModel' WHERE \"modelType\" NOT LIKE 'VPServer_%';" +
				"UPDATE ${Q_TABLE_NAME} set \"namespace\"='VPServer' WHERE \"modelType\" LIKE 'VPServer_%';";
		// Replace substitutes every occurrence, so all three statements target the same quoted
		// table.
		final String sql = templateSQL.replace("${Q_TABLE_NAME}", schema.tableName(ElementKind.model));
		try (final PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.execute();
		}
	}
}
