/*
 * Adds a nullable integer MilestoneId column to ScSprintTeam, with one dialect-specific ALTER
 * TABLE for each step.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class MilestoneIdColumnUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20190306";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each branch writes a plain integer type in its dialect: number(10), int(10), int, int4
		// and integer for steps 1 to 5. None sets a default, so existing rows hold NULL.
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD MilestoneId number(10)" });
		case 2: // mysql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD COLUMN MilestoneId int(10)" });
		case 3: // mssql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD MilestoneId int NULL" });
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD MilestoneId int4" });
		case 5:
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD COLUMN MilestoneId integer" });
		// Any other step returns null.
		default:
			return null;
		}
	}

	/**
	 * There are no data scripts, and apply returns true without session work.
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
