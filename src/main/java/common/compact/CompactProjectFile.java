package common.compact;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import app.torvodor.SqliteDb;
import v.AppLog.ErrorLogger;

/**
 * Compacts a stored project database in place (SQLite VACUUM), so the space of removed rows is
 * given back. A failure is logged and leaves the file as it was.
 */
public final class CompactProjectFile {
	private CompactProjectFile() {
	}

	public static void compact(File projectFile) {
		try (Connection db = SqliteDb.openDatabase(projectFile); Statement st = db.createStatement()) {
			st.execute("VACUUM");
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
