/*
 * Adds a nullable integer column MilestoneId to UxSprint, without a constraint or backfill.
 * getScripts returns the single ALTER statement for the dialect chosen by getStep(), and null for
 * any other step. The patch has no data scripts, and apply returns true without using the session.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class SprintMilestoneIdMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180530e";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The steps differ only in how each dialect spells the integer type: number(10), int(10),
		// int NULL, int4, integer.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxSprint ADD MilestoneId number(10)"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxSprint ADD COLUMN MilestoneId int(10)"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxSprint ADD MilestoneId int NULL"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxSprint ADD MilestoneId int4"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxSprint ADD COLUMN MilestoneId integer"
				});
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		return true;
	}

}
