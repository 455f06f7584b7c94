/*
 * Work that sets one version column to the given value on every VPServer row.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hibernate.jdbc.Work;

class UpdateVersionWork implements Work {

	final String column;
	final String value;
	final DbPatcher owner;

	UpdateVersionWork(DbPatcher owner, String column, String value) {
		this.owner = owner;
		this.column = column;
		this.value = value;
	}

	public void execute(Connection connection) throws SQLException {
		// The column name is joined into the SQL text, while the value is bound as a parameter.
		PreparedStatement stat = connection.prepareStatement("UPDATE VPServer set " + column + " = ?");
		stat.setString(1, value);
		stat.executeUpdate();
		stat.close();
	}
}
