/*
 * Adds a non-null DocumentDeleted flag column to WebDocumentLog that defaults to false or 0, so
 * existing log rows start with that value.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddDocumentLogDocumentDeletedColumn extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20210713";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		// Each step spells the flag differently: number(1) with 0, tinyint(1) with false, bit and
		// bool with 'false', and smallint with 0.
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD DocumentDeleted number(1) DEFAULT 0 NOT NULL"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD COLUMN DocumentDeleted tinyint(1) DEFAULT false NOT NULL"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD DocumentDeleted bit DEFAULT 'false' NOT NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD DocumentDeleted bool DEFAULT 'false' NOT NULL"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDocumentLog ADD COLUMN DocumentDeleted smallint DEFAULT 0 NOT NULL"
				);
		}
		// Any other step number returns null.
		return null;
	}

}
