/*
 * ReturningWork that reads the schema, data and ORM version strings from the first VPServer row
 * into a VersionInfo.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.jdbc.ReturningWork;

final class ReadVersionsWork implements ReturningWork<VersionInfo> {

	public VersionInfo readVersions(Connection connection) throws SQLException {
		// Stays null when VPServer has no rows, so callers must handle a null result.
		VersionInfo vi = null;
		PreparedStatement ps = connection.prepareStatement("select schemaVersion, dataVersion, ormVersion from VPServer");
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			vi = new VersionInfo();
			vi.schemaVersion = rs.getString("schemaVersion");
			vi.dataVersion = rs.getString("dataVersion");
			vi.ormVersion = rs.getString("ormVersion");
		}
		ps.close();
		return vi;
	}

	public VersionInfo execute(Connection connection) throws SQLException {
		return readVersions(connection);
	}
}
