/*
 * Adds a nullable InfoartLicense column to the VPUser table as a schema-only organization patch,
 * with one ALTER TABLE statement for each SQL dialect.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class PatchInfoartLicense extends OrganizationPatch {

	@Override
	public String getVersion() {
		return "20200602";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// getStep picks the dialect variant, and the variants differ only in column type (clob,
		// text or ntext) and in whether the COLUMN keyword is used.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD InfoartLicense clob" });

		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN InfoartLicense text" });

		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD InfoartLicense ntext NULL" });

		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD InfoartLicense text" });

		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN InfoartLicense clob" });
		}
		// A step outside 1 to 5 gets null, so no statement is supplied for it.
		return null;
	}

}
