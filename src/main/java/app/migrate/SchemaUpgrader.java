/*
 * Brings a schema up to the newest patch by running, in array order, each registered patch newer
 * than the stored version and recording each version as it completes. The constructor checks that
 * versions strictly ascend, so applyPatches can rely on array order.
 */
package app.migrate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import app.migrate.steps.ImportProgressPatch;
import app.migrate.steps.NamespacePatch;
import app.migrate.steps.PropertyCleanupPatch;
import app.migrate.steps.PropertyPathPatch;
import app.migrate.steps.RecordVersionPatch;

import v.AppLog.ErrorLogger;

public class SchemaUpgrader {
	/**
	 * Versions compare as strings, so they must keep the same digit width for this order to hold.
	 */
	private final Patch[] patches = new Patch[]{
		new RecordVersionPatch(),
		new NamespacePatch(),
		new ImportProgressPatch(),
		new PropertyCleanupPatch(),
		new PropertyPathPatch(),
	};

	private static void recordVersion(final TableRef schema, final String version, final Connection connection) throws SQLException {
		//noinspection SqlResolve
		try (final PreparedStatement statement = connection.prepareStatement("UPDATE " + schema.tableName("system") + " SET \"version\"=?")) {
			statement.setString(1, version);
			statement.execute();
		}
	}

	public SchemaUpgrader() {
		//validate
		String lastVersion = patches[0].getVersion();
		for (int i = 1; i < patches.length; i++) {
			final String currentVersion = patches[i].getVersion();
			final boolean isOrdered = isOlderVersion(lastVersion, currentVersion);
			if (!isOrdered) {
				throw new RuntimeException("Wrong patches registered. " + lastVersion + " -> " + currentVersion + ", " + patches[i]);
			}
			lastVersion = currentVersion;
		}
	}

	public void applyPatches(final String logicalVersion, final TableRef schema, final Connection connection) throws Exception {
		boolean showing = false;
		for (final Patch patch : patches) {
			final String currentVersion = patch.getVersion();
			// Example: logical version "20251031" skips every patch up to and including
			// ImportProgressPatch, since an equal version is not older, and runs only the last
			// two.
			final boolean isPatchRequired = isOlderVersion(logicalVersion, currentVersion);
			if (isPatchRequired) {
				if (!showing) {
					showing = true;
					ErrorLogger.info("project-query from ............. " + logicalVersion);
				}
				ErrorLogger.info("patching to ............. " + currentVersion);
				patch.apply(schema, connection);
				// Recording after each patch means a failure part-way leaves the stored version at
				// the last patch that finished; the exception stops all later patches.
				recordVersion(schema, currentVersion, connection);
			}
		}
	}

	private boolean isOlderVersion(final String logicalVersion, final String currentVersion) {
		return logicalVersion.compareTo(currentVersion) < 0;
	}
}
