/*
 * Adds two columns to VPProjectPublish, a required IsLocked flag and an optional PublishDate
 * number, with one set of statements in each database's own syntax for each step.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddProjectPublishColumns extends OrganizationPatch
{
	@Override
	public String getVersion() {
		return "20240326";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep()) {
		// IsLocked needs a DEFAULT because it is NOT NULL: without one, adding it to a table that
		// already has rows would fail, and the 0 or false default fills those rows.
		case 1:
			// oracle
			return PatchStatement.createStatements(
				"ALTER TABLE VPProjectPublish ADD IsLocked number(1) DEFAULT 0 NOT NULL",
				"ALTER TABLE VPProjectPublish ADD PublishDate number(20)"
			);

		case 2:
			// mysql
			return PatchStatement.createStatements(
				"ALTER TABLE VPProjectPublish ADD COLUMN IsLocked tinyint(1) DEFAULT false NOT NULL",
				"ALTER TABLE VPProjectPublish ADD COLUMN PublishDate bigint(20)"
			);

		case 3:
			// mssql
			return PatchStatement.createStatements(
				"ALTER TABLE VPProjectPublish ADD IsLocked bit DEFAULT 'false' NOT NULL",
				"ALTER TABLE VPProjectPublish ADD PublishDate bigint NULL"
			);

		case 4:
			// postgresql
			return PatchStatement.createStatements(
				"ALTER TABLE VPProjectPublish ADD IsLocked bool DEFAULT 'false' NOT NULL",
				"ALTER TABLE VPProjectPublish ADD PublishDate int8"
			);

		case 5:
			// derby
			return PatchStatement.createStatements(
				"ALTER TABLE VPProjectPublish ADD COLUMN IsLocked smallint DEFAULT 0 NOT NULL",
				"ALTER TABLE VPProjectPublish ADD COLUMN PublishDate bigint"
			);
		}
		// Steps outside 1 to 5 return no statements.
		return null;
	}
}
