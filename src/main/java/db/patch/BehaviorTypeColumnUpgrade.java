/*
 * Adds a nullable BehaviorType text column of up to 255 characters to the PmCell table, with one
 * dialect-specific ALTER TABLE for each step number.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class BehaviorTypeColumnUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20190308";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 4 are marked Oracle, MySQL, SQL Server and PostgreSQL, and step 5 is
		// unlabeled. Only the SQL Server form writes NULL explicitly; the others rely on new
		// columns being nullable unless declared otherwise.
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] {"ALTER TABLE PmCell ADD BehaviorType varchar2(255)"});
		case 2: // mysql
			return PatchStatement.createStatements(new String[] {"ALTER TABLE PmCell ADD COLUMN BehaviorType varchar(255)"});
		case 3: // mssql
			return PatchStatement.createStatements(new String[] {"ALTER TABLE PmCell ADD BehaviorType varchar(255) NULL"});
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] {"ALTER TABLE PmCell ADD BehaviorType varchar(255)"});
		case 5:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE PmCell ADD COLUMN BehaviorType varchar(255)"});
		// Steps outside 1 to 5 get null.
		default:
			return null;
		}
	}

	/**
	 * Nothing beyond the column: no data scripts, and apply returns true.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
