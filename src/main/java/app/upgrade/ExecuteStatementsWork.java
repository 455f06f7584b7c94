/*
 * Hibernate Work that runs each SQL string in array order on the supplied connection, each through
 * its own Statement.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

class ExecuteStatementsWork implements Work {

	final String[] statements;
	final DbPatcher owner;

	ExecuteStatementsWork(DbPatcher owner, String[] statements) {
		this.owner = owner;
		this.statements = statements;
	}

	public void execute(Connection connection) throws SQLException {
		final String[] ps = statements;
		// A null array runs nothing, and blank entries are skipped after trimming. An SQLException
		// ends the loop and propagates to the caller.
		final int pc = ps != null ? ps.length : 0;
		for (int p = 0; p < pc; p++) {
			String sql = ps[p].trim();
			if (!"".equals(sql)) {
				System.out.println("execute> " + sql);
				try (Statement st = connection.createStatement()) {
					st.execute(sql);
				}
			}
		}
	}
}
