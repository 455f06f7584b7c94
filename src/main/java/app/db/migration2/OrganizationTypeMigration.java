/*
 * Adds two nullable columns to VPOrganization: a small-integer Type and a large-text
 * RestrictedEmailDomains. getScripts returns the pair for the dialect selected by getStep(), steps
 * 1 to 5, and null otherwise. Nothing is backfilled, so existing organizations hold null in both
 * columns.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class OrganizationTypeMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180415";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD Type number(6)",
					"ALTER TABLE VPOrganization ADD RestrictedEmailDomains clob"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN Type smallint(6)",
					"ALTER TABLE VPOrganization ADD COLUMN RestrictedEmailDomains text"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD Type smallint NULL",
					"ALTER TABLE VPOrganization ADD RestrictedEmailDomains ntext NULL"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD Type int2",
					"ALTER TABLE VPOrganization ADD RestrictedEmailDomains text"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN Type smallint",
					"ALTER TABLE VPOrganization ADD COLUMN RestrictedEmailDomains clob"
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
