/*
 * Keeps one JDBC connection, opened in auto-commit mode when the session is built, and uses it to
 * upsert the import progress of one org, project and branch row in the project table of the given
 * schema. Callers create it through SessionFactoryImpl.open, call setFetchSize any number of times
 * with a progress value, then call close to release the connection.
 */
package app.big;

import app.db.StatementBinder;
import v.AppLog.ErrorLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

class ImportSession implements ResultCursor {
	private Connection con;
	private final String schema;
	private final ConnectionKey connectionKey;
	private final int orgId;
	private final String projectId;
	private final String branchId;
	
	public ImportSession(SessionFactoryImpl outer, String schema, ConnectionKey connectionKey, int orgId, String projectId, String branchId) {
		this.outer=outer;
		this.con=null;
		this.schema=schema;
		this.connectionKey=connectionKey;
		this.orgId=orgId;
		this.projectId=projectId;
		this.branchId=branchId;
		// The session owns this connection until close. If switching to auto-commit fails, the
		// error is only logged and the session is still built.
		con=outer.provider.openConnection(this.connectionKey);
		try {
			con.setAutoCommit(true);
		} catch (SQLException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void setFetchSize(int progress) 
	{
		var up=UpsertAssignment.excluded("importProgress");
		// A conflict on the three key columns replaces only importProgress with the newly inserted
		// value, so other columns of an existing row are kept.
		var to=new ConflictClause(new String[] {"orgId", "projectId", "branchId"}, new DoUpdateAction(new UpsertAssignment[] {up}));
		String sql=new InsertStatement(schema, "project", new String[] {"orgId", "projectId", "branchId", "importProgress"}).onConflict(to).toSql();
		try(StatementBinder ps=new StatementBinder(con.prepareStatement(sql))){
			ps.setInt(orgId);
			ps.setString(projectId);
			ps.setString(Database.branchOrDefault(branchId));
			// a finished import clears the stored progress
			if (progress==100) {
				ps.setNull(Types.VARCHAR);
			}else {
				// For example, 40 is stored as "40%". There is no range check, so 150 would be
				// stored as "150%".
				ps.setString(progress+"%");
			}
			ps.execute();
		}catch(Throwable th) {
			ErrorLogger.log(th);
		}
	}

	@Override
	public void close() throws Exception {
		con.close();
	}

	final SessionFactoryImpl outer;
}
