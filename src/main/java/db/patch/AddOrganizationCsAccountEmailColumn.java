/*
 * Adds a nullable CsAccountEmail column of up to 255 characters to VPOrganization, with one ALTER
 * TABLE variant for each step from 1 to 5. No default is given, so existing organizations hold
 * NULL.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddOrganizationCsAccountEmailColumn extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20210705";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Step 1 uses varchar2, and steps 2 and 5 write ADD COLUMN; otherwise the statements are
		// the same.
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE VPOrganization ADD CsAccountEmail varchar2(255)"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE VPOrganization ADD COLUMN CsAccountEmail varchar(255)"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE VPOrganization ADD CsAccountEmail varchar(255) NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE VPOrganization ADD CsAccountEmail varchar(255)"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE VPOrganization ADD COLUMN CsAccountEmail varchar(255)"
				);
		}
		return null;
	}

}
