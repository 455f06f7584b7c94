/*
 * Adds a not-null DeletePending flag column, defaulting to false or zero, to the VPOrganization
 * table. It does this as an OrganizationPatch that reports a fixed version string and supplies the
 * SQL chosen by getStep.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class DeletePendingMigration extends OrganizationPatch {

	@Override
	public String getVersion() {
		return "20230642";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Cases 1 to 5 add the same column with different type and default syntax: number(1) with
		// 0, tinyint(1) with false, bit or bool with 'false', and smallint with 0.
		switch(getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD DeletePending number(1) DEFAULT 0 NOT NULL",
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN DeletePending tinyint(1) DEFAULT false NOT NULL",
			});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD DeletePending bit DEFAULT 'false' NOT NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD DeletePending bool DEFAULT 'false' NOT NULL",
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN DeletePending smallint DEFAULT 0 NOT NULL",
			});
		}
		// Any step outside 1 to 5 falls through to null rather than an empty array.
		return null;
	}

}
