/*
 * Adds two wide integer columns to VPOrganization, CurrentOnlineStorageUsage starting at 0 and
 * OnlineStorageUsageLimit starting at 1048576, with the statement syntax picked by getStep(). The
 * class also implements OrganizationStep, but its per-organization hook does no work, so the
 * schema change is the whole effect.
 */
package app.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;

public class OnlineStorageUsageUpgrade extends OrganizationPatch implements OrganizationStep {

	@Override
	public String getVersion() {
		return "20220813";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// one case per database dialect
		switch (getStep()) {
		case 1:
			// Step 1 uses number(20), step 2 uses bigint(20), steps 3 and 5 use bigint and step 4
			// uses int8. Steps 2 and 5 add the ADD COLUMN keyword. Both columns are NOT NULL with
			// defaults, so every existing organization row receives 0 and 1048576.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD CurrentOnlineStorageUsage number(20) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD OnlineStorageUsageLimit number(20) DEFAULT 1048576 NOT NULL",
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN CurrentOnlineStorageUsage bigint(20) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN OnlineStorageUsageLimit bigint(20) DEFAULT 1048576 NOT NULL",
			});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD CurrentOnlineStorageUsage bigint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD OnlineStorageUsageLimit bigint DEFAULT 1048576 NOT NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD CurrentOnlineStorageUsage int8 DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD OnlineStorageUsageLimit int8 DEFAULT 1048576 NOT NULL",
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN CurrentOnlineStorageUsage bigint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPOrganization ADD COLUMN OnlineStorageUsageLimit bigint DEFAULT 1048576 NOT NULL",
			});
		}
		// Other step values yield null.
		return null;
	}

	@Override
	public boolean applyToOrganization(int orgId, PersistentSession session) throws PersistentException {
		// Returns true for any orgId without reading or writing through the session. The column
		// defaults have already given each row its starting values.
		return true;
	}

}
