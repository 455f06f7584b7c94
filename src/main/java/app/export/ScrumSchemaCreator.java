/*
 * Run against a JDBC connection, it creates a one-column "scrum" table and inserts a single row
 * with value 1.
 */
package app.export;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import v.AppLog.ErrorLogger;
import lib.jdbc.RlsBuilder;

class ScrumSchemaCreator implements RlsBuilder<Void> {

	final UexcelerExporter owner;
	
	ScrumSchemaCreator(UexcelerExporter uexcelerExporter) {
		owner = uexcelerExporter;
	}

	@Override
	public Void execute(Connection conn) {
		try {
			Statement stm = null;
			try {
				stm = conn.createStatement();
				stm.execute("create table scrum (scrum boolean)");
				stm.execute("insert into scrum (scrum) values (1)");
			} finally {
				// The statement is closed even when an execute call fails.
				if (stm != null) {
					stm.close();
				}
			}
		} catch (final SQLException e) {
			// SQL errors are logged and swallowed, so the caller always gets null and cannot tell
			// whether the table was created.
			ErrorLogger.logException(e);
		}
		return null;
	}
}
