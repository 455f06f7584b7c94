/*
 * Adds a nullable DeletedAt integer column to WebDiagram, with one ALTER TABLE text for each step
 * from 1 to 5. No default is given, so existing rows hold NULL.
 */
package db.patch;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;
import app.upgrade.StatementProvider;

public class AddDiagramDeletedAtColumn extends OrganizationPatch implements StatementProvider {
	
	@Override
	public String getVersion() {
		return "20210626";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD DeletedAt number(20)"
				);
		case 2:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN DeletedAt bigint(20)"
				);
		case 3:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD DeletedAt bigint NULL"
				);
		case 4:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD DeletedAt int8"
				);
		case 5:
			return PatchStatement.createStatements(
				"ALTER TABLE WebDiagram ADD COLUMN DeletedAt bigint"
				);
		}
		// Step numbers other than 1 to 5 yield null.
		return null;
	}

	/// StatementProvider Start
	@Override
	public String[] getExtraStatements() {
		// Both StatementProvider hooks return null, so no statement fills the new column.
		return null;
	}
	
	@Override
	public String[] getStatementsForOrganization(int orgId) {
		return null;
	}
	/// StatementProvider End

}
