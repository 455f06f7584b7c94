/*
 * Adds a non-null one-character ProjectMemberPermission column to WebDiagram with default 's', so
 * every existing row receives 's'.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddDiagramProjectMemberPermissionColumn extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20210706";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// All five variants use the same type and default; steps 2 and 5 differ from the others
		// only by writing COLUMN after ADD.
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD ProjectMemberPermission char(1) DEFAULT 's' NOT NULL"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN ProjectMemberPermission char(1) DEFAULT 's' NOT NULL"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD ProjectMemberPermission char(1) DEFAULT 's' NOT NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD ProjectMemberPermission char(1) DEFAULT 's' NOT NULL"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN ProjectMemberPermission char(1) DEFAULT 's' NOT NULL"
				);
		}
		// Any other step number returns null.
		return null;
	}

}
