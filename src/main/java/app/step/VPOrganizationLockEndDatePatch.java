package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds the nullable LockEndDate to VPOrganization.
 */
public class VPOrganizationLockEndDatePatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20201201";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD LockEndDate timestamp");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD COLUMN LockEndDate datetime");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD LockEndDate datetime NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD COLUMN LockEndDate timestamp");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE VPOrganization ADD COLUMN LockEndDate timestamp");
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
