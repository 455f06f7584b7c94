/*
 * Adds a 64-bit disk usage counter column to the TWProject table, picking one dialect's ALTER
 * TABLE statement by the patch step; it supplies no data scripts, and its apply hook does nothing
 * but report success.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ProjectDiskUsageColumnUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20151120c";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each step maps to one database dialect, and any step outside 1 to 5 yields null. DEFAULT
		// 0 lets existing project rows satisfy NOT NULL when the column is added to a table that
		// already has data.
		switch(getStep()) {
		case 1:
			// For Oracle database
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD UeXcelerDiskUsage number(20) DEFAULT 0 NOT NULL"});
		case 2:
			// For MySQL database
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD COLUMN UeXcelerDiskUsage bigint(20) DEFAULT 0 NOT NULL"});
		case 3:
			// For MS SQL database
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD UeXcelerDiskUsage bigint DEFAULT 0 NOT NULL"});
		case 4:
			// For Postgre SQL database
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD COLUMN UeXcelerDiskUsage int8 DEFAULT 0 NOT NULL"});
		case 5:
			// For databases with standard identity columns
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD COLUMN UeXcelerDiskUsage bigint DEFAULT 0 NOT NULL"});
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
