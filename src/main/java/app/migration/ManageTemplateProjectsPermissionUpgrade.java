/*
 * Adds a ManageTemplateProjects flag column to both VPUser and VPUserGroup, with the statements
 * chosen by getStep(). The column types and defaults match ManagePluginsPermissionUpgrade step for
 * step, so both flags share one shape.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class ManageTemplateProjectsPermissionUpgrade extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20220104";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// one case per database dialect
		switch (getStep()) {
		case 1:
			// Because each column is NOT NULL with a default of 0 or 'false', rows that already
			// exist are filled with the off value. Steps 2 and 5 use the ADD COLUMN form and the
			// others use plain ADD.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD ManageTemplateProjects number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserGroup ADD ManageTemplateProjects number(1) DEFAULT 0 NOT NULL",
			});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN ManageTemplateProjects tinyint(1) DEFAULT false NOT NULL",
					"ALTER TABLE VPUserGroup ADD COLUMN ManageTemplateProjects tinyint(1) DEFAULT false NOT NULL",
			});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD ManageTemplateProjects bit DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPUserGroup ADD ManageTemplateProjects bit DEFAULT 'false' NOT NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD ManageTemplateProjects bool DEFAULT 'false' NOT NULL",
					"ALTER TABLE VPUserGroup ADD ManageTemplateProjects bool DEFAULT 'false' NOT NULL",
			});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN ManageTemplateProjects smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserGroup ADD COLUMN ManageTemplateProjects smallint DEFAULT 0 NOT NULL",
			});
		}
		// Any step other than 1 to 5 reaches this null return.
		return null;
	}

}
