/*
 * Runs a fixed list of SQL strings in array order on the connection Hibernate supplies, echoing
 * each to standard output before executing it.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

	class SqlScriptWork implements Work {
		final String [] statements;

		final PublisherTopicUpgrade owner;

		SqlScriptWork(PublisherTopicUpgrade owner,
				String [] statements) {
			this.owner = owner;
			this.statements = statements;
		}

		public void execute(Connection connection) throws SQLException {
			for (String sql: statements) {
				System.out.println("execute> " + sql);
				Statement statement = connection.createStatement();
				try {
					statement.execute(sql);
				} finally {
					// Closing in finally frees each statement even when execute throws; the
					// exception still propagates, so later strings are not run.
					statement.close();
				}
			}
		}
	}
