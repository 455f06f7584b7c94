/*
 * Inserts a system row carrying its own version. It is the oldest patch, so it runs before all
 * others and gives recordVersion's UPDATE a row to change.
 */
package app.migrate.steps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import app.migrate.Patch;
import app.migrate.TableRef;

public class RecordVersionPatch implements Patch {
	@Override
	public String getVersion() {
		return "20240621";
	}

	@Override
	public void apply(final TableRef schema, final Connection connection) throws SQLException {
		//noinspection SqlResolve
		try (final PreparedStatement statement = connection.prepareStatement("INSERT INTO " + schema.tableName("system") + " (\"version\") VALUES (?)")) {
			statement.setString(1, getVersion());
			statement.execute();
		}
	}
}
