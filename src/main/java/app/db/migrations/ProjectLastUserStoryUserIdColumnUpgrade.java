/*
 * Adds a 64-bit column for a last user story user id value to TWProject, using one ALTER TABLE
 * statement per database dialect chosen by the patch step; no data scripts are supplied and apply
 * only returns true.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ProjectLastUserStoryUserIdColumnUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20151120e";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Oracle and MS SQL take ADD without the COLUMN keyword. Oracle number(20) and MySQL
		// bigint(20) both cover the 64-bit range, where the 20 in MySQL is only a display width.
		// DEFAULT 0 fills existing rows so NOT NULL holds, and steps beyond 5 return null.
		switch(getStep()) {
		case 1:
			// For Oracle database
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD LastUserStoryUserIdValue number(20) DEFAULT 0 NOT NULL"});
		case 2:
			// For MySQL database
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD COLUMN LastUserStoryUserIdValue bigint(20) DEFAULT 0 NOT NULL"});
		case 3:
			// For MS SQL database
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD LastUserStoryUserIdValue bigint DEFAULT 0 NOT NULL"});
		case 4:
			// For Postgre SQL database
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD COLUMN LastUserStoryUserIdValue int8 DEFAULT 0 NOT NULL"});
		case 5:
			// For databases with standard identity columns
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD COLUMN LastUserStoryUserIdValue bigint DEFAULT 0 NOT NULL"});
		}
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		// None
		return null;
	}

	@Override
	protected boolean apply(PersistentSession pSession) throws PersistentException {
		return true;
	}

}
