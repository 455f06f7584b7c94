/*
 * ReturningWork that runs MySQL's show engines and returns the Support value of the InnoDB row, or
 * null when there is no such row.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.jdbc.ReturningWork;

class ReadInnoDbSupportWork implements ReturningWork<String> {

	final DbPatcher owner;

	ReadInnoDbSupportWork(DbPatcher owner) {
		this.owner = owner;
	}

	public String readInnoDbSupport(Connection connection) throws SQLException {
		String support = null;
		PreparedStatement ps = connection.prepareStatement("show engines");
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			// Engine names are compared ignoring case, and the first match wins.
			if ("InnoDB".equalsIgnoreCase(rs.getString("Engine"))) {
				support = rs.getString("Support");
				break;
			}
		}
		// Closing the statement also closes its result set.
		ps.close();
		return support;
	}

	public String execute(Connection connection) throws SQLException {
		return readInnoDbSupport(connection);
	}
}
