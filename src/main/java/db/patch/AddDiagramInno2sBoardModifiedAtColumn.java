/*
 * Adds a nullable Inno2sBoardModifiedAt integer column to WebDiagram, with one ALTER TABLE variant
 * for each step from 1 to 5. The class does not implement StatementProvider, so it supplies only
 * the schema change.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddDiagramInno2sBoardModifiedAtColumn extends OrganizationPatch {
	
	@Override
	public String getVersion() {
		return "20210707";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD Inno2sBoardModifiedAt number(20)"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN Inno2sBoardModifiedAt bigint(20)"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD Inno2sBoardModifiedAt bigint NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD Inno2sBoardModifiedAt int8"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN Inno2sBoardModifiedAt bigint"
				);
		}
		// Any other step number returns null, so no statement is given for it.
		return null;
	}

}
