/*
 * ReturningWork that returns the version column from the first VPServer row, or null when the
 * table is empty.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.jdbc.ReturningWork;

final class ReadVersionWork implements ReturningWork<String> {

	public String readVersion(Connection connection) throws SQLException {
		String version = null;
		PreparedStatement ps = connection.prepareStatement("select version from VPServer");
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			version = rs.getString(1);
			// The nine-digit value 201111101 is rewritten to 20111101; any other value is returned
			// as read.
			if ("201111101".equals(version)) {
				version = "20111101";
			}
		}
		ps.close();
		return version;
	}

	public String execute(Connection connection) throws SQLException {
		return readVersion(connection);
	}
}
