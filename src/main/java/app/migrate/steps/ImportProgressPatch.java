/*
 * Adds a text column importProgress to the project table. The raw schema name is handed to
 * AlterTableBuilder, not a quoted name from TableRef.
 */
package app.migrate.steps;

import java.sql.Connection;
import java.sql.PreparedStatement;

import app.migrate.Patch;
import app.migrate.TableRef;
import app.big.AlterTableBuilder;
import app.big.ColumnType;

public class ImportProgressPatch implements Patch {
	@Override
	public String getVersion() {
		return "20251031";
	}

	@Override
	public void apply(final TableRef schema, final Connection connection) throws Exception {
		final String sql = new AlterTableBuilder(schema.schema, "project")
				.addColumn("importProgress", ColumnType.textType)
				.build();
		try (final PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.execute();
		}
	}
}
