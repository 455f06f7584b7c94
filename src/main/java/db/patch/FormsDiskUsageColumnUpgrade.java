/*
 * Adds a required 64-bit-range FormsDiskUsage integer column, defaulting to 0, to TWProject, with
 * one dialect-specific ALTER TABLE for each step.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class FormsDiskUsageColumnUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20190909";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Every branch pairs DEFAULT 0 with NOT NULL. The default gives rows that already exist a
		// value, which a NOT NULL column added to a populated table needs. Types are number(20),
		// bigint(20), bigint and int8 for steps 1 to 4, and bigint for step 5.
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(
					new String[] { "ALTER TABLE TWProject ADD FormsDiskUsage number(20) DEFAULT 0 NOT NULL" });
		case 2: // mysql
			return PatchStatement.createStatements(
					new String[] { "ALTER TABLE TWProject ADD COLUMN FormsDiskUsage bigint(20) DEFAULT 0 NOT NULL" });
		case 3: // mssql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWProject ADD FormsDiskUsage bigint DEFAULT 0 NOT NULL" });
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWProject ADD FormsDiskUsage int8 DEFAULT 0 NOT NULL" });
		case 5:
			return PatchStatement.createStatements(
					new String[] { "ALTER TABLE TWProject ADD COLUMN FormsDiskUsage bigint DEFAULT 0 NOT NULL" });
		// Steps outside 1 to 5 get null.
		default:
			return null;
		}
	}

	/**
	 * There are no data scripts, and apply returns true without touching the session.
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
