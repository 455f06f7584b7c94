/*
 * Schema patch that lifts NOT NULL from TmMilestone.TwProjectId. getScripts returns the one
 * statement for the database that getStep() selects, and the data scripts and apply add nothing.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Lets TmMilestone.TwProjectId be null, for milestones that belong to no project.
 */
public class MakeProjectIdNullable extends DbPatch {

	@Override
	public String getVersion() {
		return "20160401";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each database spells the change differently. MySQL MODIFY and SQL Server ALTER COLUMN
		// restate the column type, PostgreSQL drops the constraint, and Oracle and Derby just mark
		// the column NULL. Steps outside 1 to 5 get null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE TmMilestone MODIFY TwProjectId NULL");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE TmMilestone MODIFY TwProjectId int(11) NULL");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE TmMilestone ALTER COLUMN TwProjectId int NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE TmMilestone ALTER COLUMN TwProjectId DROP NOT NULL");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE TmMilestone ALTER COLUMN TwProjectId NULL");
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
