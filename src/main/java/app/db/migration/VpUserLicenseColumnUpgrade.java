/*
 * Changes VPUser.License to a large-text type, choosing one of five statement lists by the
 * inherited step number. Steps 2 to 4 change the column type in place, while steps 1 and 5 rebuild
 * the column through a temporary LicenseTmp column. No data scripts run, and apply does nothing
 * but return true.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class VpUserLicenseColumnUpgrade extends DbPatch {
	@Override
	public String getVersion() {
		return "20170819";
	}
	
	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		case 1:
			// The order matters here. Values are copied into LicenseTmp before License is dropped,
			// or they would be lost, and the rename comes last so the column ends up under its old
			// name.
			return PatchStatement.createStatements(new String[] {
					"alter table VPUser add (LicenseTmp clob)",
					"update VPUser set LicenseTmp = License",
					"alter table VPUser drop column License",
					"alter table VPUser rename column LicenseTmp to License"});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser modify column License text"});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser alter column License ntext"});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser alter column License type text"});
		case 5:
			// Same copy, drop and rename sequence as step 1, but built with
			// createStatements and the flag set to false, unlike every other step.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser " + "ADD COLUMN LicenseTmp CLOB",
					"UPDATE VPUser SET LicenseTmp=License",
					"ALTER TABLE VPUser DROP COLUMN License",
					"RENAME COLUMN VPUser.LicenseTmp TO License"}, false);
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
