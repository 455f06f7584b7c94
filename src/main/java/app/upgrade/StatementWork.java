/*
 * Runs the given SQL strings in array order on the connection Hibernate passes to a Work, one
 * Statement each.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

class StatementWork implements Work {
	
	final String[] statements;
	final UserInfoSequenceUpgrade owner;
	
	StatementWork(UserInfoSequenceUpgrade owner, String[] arrScript) {
		this.owner = owner;
		statements = arrScript;
	}
	
	@Override
	public void execute(Connection con) throws SQLException {
		for (String string : statements) {
			Statement st = con.createStatement();
			try {
				st.execute(string);
			} finally {
				st.close();
			}
		}
	}
}
