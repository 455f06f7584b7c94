/*
 * Runs patch statements in order on a Hibernate-supplied connection, skipping blank ones, while
 * each statement's fail-on-error flag decides whether its error aborts the run or is only logged.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

	class SqlStatementWork implements Work {
		final PatchStatement[] statements;

		final DbPatch owner;

		SqlStatementWork(DbPatch owner,
				PatchStatement[] statements) {
			this.owner = owner;
			this.statements = statements;
		}

		public void execute(Connection connection) throws SQLException {
			// A null array is treated as empty, so the loop runs zero times.
			int length = statements != null ? statements.length : 0;
			for (int i = 0; i < length; i++) {
				// Trimming makes whitespace-only SQL count as blank, so it is skipped.
				String sql = statements[i].getSql().trim();
				if ("".equals(sql))
					continue;
				System.out.println("execute> " + sql);
				if (statements[i].getFailOnError()) {
					// An SQLException here propagates out of execute, so the remaining statements
					// are not run.
					try (Statement st = connection.createStatement()) {
						st.execute(sql);
					}
				}
				else {
					// errors of this statement are logged and ignored
					try (Statement st = connection.createStatement()) {
						st.execute(sql);
					}
					catch (Exception e) {
						v.AppLog.logException(e);
						v.AppLog.log("Ignoring error...");
					}
				}
			}
		}
	}
