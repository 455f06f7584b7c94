/*
 * Adds a nullable large-text RequestObjective column to the TWMergeRequest table, with the column
 * type and ALTER syntax chosen for the database that the inherited step number selects.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddMergeRequestObjective extends OrganizationPatch
{
	@Override
	public String getVersion() {
		return "20230722";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep()) {
		case 1:
			// oracle
			return PatchStatement.createStatements(
				"ALTER TABLE TWMergeRequest ADD RequestObjective clob"
			);

		case 2:
			// mysql
			return PatchStatement.createStatements(
				"ALTER TABLE TWMergeRequest ADD COLUMN RequestObjective text"
			);

		case 3:
			// mssql
			return PatchStatement.createStatements(
				"ALTER TABLE TWMergeRequest ADD RequestObjective ntext NULL"
			);

		case 4:
			// postgresql
			return PatchStatement.createStatements(
				"ALTER TABLE TWMergeRequest ADD RequestObjective text"
			);

		case 5:
			// derby
			return PatchStatement.createStatements(
				"ALTER TABLE TWMergeRequest ADD COLUMN RequestObjective clob"
			);
		}
		// Any step outside 1 to 5 gets null instead of statements, and OrganizationPatch decides
		// what that means.
		return null;
	}
}
