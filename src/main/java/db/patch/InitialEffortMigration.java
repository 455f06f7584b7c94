/*
 * Moves InitialEffort from UxSprint to ScSprintTeam. The per-dialect schema statement adds a
 * nullable integer column, and the data scripts copy each team's value from its sprint and then
 * drop the old column.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class InitialEffortMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20190710";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD InitialEffort number(10)" });
		case 2: // mysql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD COLUMN InitialEffort int(10)" });
		case 3: // mssql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD InitialEffort int NULL" });
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD InitialEffort int4" });
		case 5:
			return PatchStatement.createStatements(new String[] { "ALTER TABLE ScSprintTeam ADD COLUMN InitialEffort integer" });
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		// The UPDATE needs the column added by getScripts, and it must run before the DROP that
		// removes its source. The subquery matches UxSprint.Id to each team's UxSprintId, so a
		// team with no matching sprint gets NULL. These strings do not depend on the step, so
		// every dialect shares them.
		return new String[] {
				"UPDATE ScSprintTeam SET InitialEffort = (SELECT InitialEffort FROM UxSprint WHERE UxSprint.Id = UxSprintId)",
				"ALTER TABLE UxSprint DROP COLUMN InitialEffort" };
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}

}
