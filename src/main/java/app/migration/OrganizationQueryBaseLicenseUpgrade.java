/*
 * Adds a QueryBaseLicense large-text column to VPOrganization, with the type chosen by getStep().
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class OrganizationQueryBaseLicenseUpgrade extends OrganizationPatch {

	@Override
	public String getVersion() {
		return "20250632";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// one case per database dialect
		switch (getStep()) {
		// The case labels are out of numeric order, which a switch ignores. Steps 1 and 5 use clob
		// and the rest use text. No step sets a default, so existing rows hold null.
		case 3:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD QueryBaseLicense text NULL"});
		case 2:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD COLUMN QueryBaseLicense text"});
		case 1:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD QueryBaseLicense clob"});
		case 4:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD QueryBaseLicense text"});
		case 5:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPOrganization ADD COLUMN QueryBaseLicense clob"});
		}
		return null;
	}

}
