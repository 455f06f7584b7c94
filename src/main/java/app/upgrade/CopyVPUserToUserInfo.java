/*
 * Copies every row of the VPUser table into VPUserInfo, keeping each row's id, name, email, active
 * flag and OrgId and stamping all of them with the same modifiedAt value. When DbPatch.getStep()
 * is 3, IDENTITY_INSERT is switched on before the copy and off again afterwards. All statements
 * run on the connection Hibernate passes to execute, so committing is left to the caller.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.dialect.Dialect;
import org.hibernate.jdbc.Work;

class CopyVPUserToUserInfo implements Work {

	final TaskSchemaUpgrade migration;
	final Dialect dialect;
	final long modifiedAt;

	CopyVPUserToUserInfo(TaskSchemaUpgrade migration, Dialect dialect,
			long modifiedAt) {
		this.migration = migration;
		this.dialect = dialect;
		this.modifiedAt = modifiedAt;
	}

	public void execute(Connection connection) throws SQLException {

		// Every table and column name goes through dialect.quote. The source columns are read in
		// lower case, while the target columns are written with capitalised names.
		String selectQuery = "select " + dialect.quote("id") + ","
				+ dialect.quote("name") + "," + dialect.quote("email") + ","
				+ dialect.quote("active") + "," + dialect.quote("OrgId")
				+ " from " + dialect.quote("VPUser");
		String insertQuery = "insert into " + dialect.quote("VPUserInfo") + "("
				+ dialect.quote("Id") + "," + dialect.quote("Name") + ","
				+ dialect.quote("Email") + "," + dialect.quote("Active") + ","
				+ dialect.quote("OrgId") + "," + dialect.quote("ModifiedAt")
				+ ") values (?,?,?,?,?,?)";

		// MS Sql needs explicit permission to insert into the identity column
		if (DbPatch.getStep() == 3) {
			Statement st1 = connection.createStatement();
			try {
				st1.execute("SET IDENTITY_INSERT [VPUserInfo] on");
			} finally {
				st1.close();
			}
		}

		// The outer finally switches IDENTITY_INSERT off again even if reading or inserting
		// throws, so the connection is not left with it on.
		try {
			Statement select = connection.createStatement();
			try {
				ResultSet resultSet = select.executeQuery(selectQuery);

				while (resultSet.next()) {
					int id = resultSet.getInt("id");
					String name = resultSet.getString("name");
					String email = resultSet.getString("email");
					boolean active = resultSet.getBoolean("active");
					int orgId = resultSet.getInt("OrgId");

					// A new prepared statement is built and closed for each source row. An empty
					// VPUser table inserts nothing.
					PreparedStatement insert = connection
							.prepareStatement(insertQuery);
					try {
						// The Id is copied from the source row rather than generated, which is why
						// identity insert is needed above.
						insert.setInt(1, id);
						insert.setString(2, name);
						insert.setString(3, email);
						insert.setBoolean(4, active);
						insert.setInt(5, orgId);
						insert.setLong(6, modifiedAt);

						int result = insert.executeUpdate();
						// -3 is the value of Statement.EXECUTE_FAILED. Any other update count is
						// accepted.
						if (result == -3)
							throw new RuntimeException("Fail to execute> " + insertQuery
									+ "; ID='" + id + "'");
					} finally {
						insert.close();
					}
				}
			} finally {
				select.close();
			}
		} finally {
			if (DbPatch.getStep() == 3) {
				Statement st1 = connection.createStatement();
				try {
					st1.execute("SET IDENTITY_INSERT [VPUserInfo] off");
				} finally {
					st1.close();
				}
			}
		}
	}

}
