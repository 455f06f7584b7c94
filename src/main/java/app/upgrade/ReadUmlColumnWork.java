/*
 * ReturningWork that returns "20111102" when UPModule has at least one row and no vpuml column,
 * and null otherwise.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.ReturningWork;

final class ReadUmlColumnWork implements ReturningWork<String> {

	public String readVersion(Connection connection) throws SQLException {
		String version = null;
		Statement stat = connection.createStatement();
		ResultSet rs = stat.executeQuery("select * from UPModule");
		// The column is checked only on a non-empty table, so an empty UPModule yields null even
		// when the column is missing.
		if (rs.next()) {
			try {
				rs.findColumn("vpuml");
			} catch (SQLException e) {
				version = "20111102";
			}
		}
		rs.close();
		stat.close();
		return version;
	}

	public String execute(Connection connection) throws SQLException {
		return readVersion(connection);
	}
}
