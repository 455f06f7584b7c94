/*
 * Adds a nullable ActivateDate date-time column to the VPOrganization table, using one ALTER TABLE
 * statement picked for each database dialect by the step number.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ActivateDateColumnUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20190524";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The step number picks the dialect. Steps 1 to 4 are marked Oracle, MySQL, SQL Server and
		// PostgreSQL, and unlabeled step 5 uses the ADD COLUMN form with a plain timestamp.
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD ActivateDate date"});
		case 2: // mysql
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD COLUMN ActivateDate datetime NULL"});
		case 3: // mssql
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD ActivateDate datetime NULL"});
		case 4: // postgres
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD ActivateDate timestamp(7)"});
		case 5:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD COLUMN ActivateDate timestamp"});
		// Any step value outside 1 to 5 returns null instead of a statement array.
		default:
			return null;
		}
	}

	/**
	 * This is a schema change only: no data scripts, and apply does no session work and reports
	 * true.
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
