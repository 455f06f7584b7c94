/*
 * Adds a ManagePlugins flag column to both VPUser and VPUserGroup, picking the ALTER statements by
 * the value of getStep(). Each column is NOT NULL with a default of 0 or false, so every existing
 * user and group row starts with the flag off.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class ManagePluginsPermissionUpgrade extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20220103";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// one case per database dialect
		switch (getStep()) {
		case 1:
			// Steps 1, 2 and 5 use numeric types (number(1), tinyint(1), smallint) with default 0
			// or false, while steps 3 and 4 use bit or bool with the quoted literal 'false'. The
			// two statements in a step add the same column to users and to groups.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD ManagePlugins number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserGroup ADD ManagePlugins number(1) DEFAULT 0 NOT NULL",
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN ManagePlugins tinyint(1) DEFAULT false NOT NULL",
					"ALTER TABLE VPUserGroup ADD COLUMN ManagePlugins tinyint(1) DEFAULT false NOT NULL",
			});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD ManagePlugins bit DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPUserGroup ADD ManagePlugins bit DEFAULT 'false' NOT NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD ManagePlugins bool DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPUserGroup ADD ManagePlugins bool DEFAULT 'false' NOT NULL",
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN ManagePlugins smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserGroup ADD COLUMN ManagePlugins smallint DEFAULT 0 NOT NULL",
			});
		}
		// A step outside 1 to 5 gets null rather than an empty array.
		return null;
	}

}
