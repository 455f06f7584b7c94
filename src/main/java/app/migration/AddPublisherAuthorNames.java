/*
 * Adds nullable name columns next to the existing user references in three publisher tables:
 * AuthorName on topics and topic contents, and UserName plus UpdateByUserName on updates. Each
 * database step returns the same four statements in the same table order, in that dialect's
 * syntax, with types that hold up to 255 characters.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddPublisherAuthorNames extends OrganizationPatch
{
	@Override
	public String getVersion() {
		return "20240325";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep()) {
		case 1:
			// oracle
			return PatchStatement.createStatements(
				"ALTER TABLE TWPublisherTopic ADD AuthorName nvarchar2(255)",
				"ALTER TABLE TWPublisherTopicContent ADD AuthorName nvarchar2(255)",
				"ALTER TABLE TWPublisherUpdate ADD UserName nvarchar2(255)",
				"ALTER TABLE TWPublisherUpdate ADD UpdateByUserName nvarchar2(255)"
			);

		case 2:
			// mysql
			return PatchStatement.createStatements(
				"ALTER TABLE TWPublisherTopic ADD COLUMN AuthorName varchar(255)",
				"ALTER TABLE TWPublisherTopicContent ADD COLUMN AuthorName varchar(255)",
				"ALTER TABLE TWPublisherUpdate ADD COLUMN UserName varchar(255)",
				"ALTER TABLE TWPublisherUpdate ADD COLUMN UpdateByUserName varchar(255)"
			);

		// The explicit NULL keeps these columns optional on this database, as they are in the
		// other dialects without the keyword.
		case 3:
			// mssql
			return PatchStatement.createStatements(
				"ALTER TABLE TWPublisherTopic ADD AuthorName nvarchar(255) NULL",
				"ALTER TABLE TWPublisherTopicContent ADD AuthorName nvarchar(255) NULL",
				"ALTER TABLE TWPublisherUpdate ADD UserName nvarchar(255) NULL",
				"ALTER TABLE TWPublisherUpdate ADD UpdateByUserName nvarchar(255) NULL"
			);


		case 4:
			// postgresql
			return PatchStatement.createStatements(
				"ALTER TABLE TWPublisherTopic ADD AuthorName varchar(255)",
				"ALTER TABLE TWPublisherTopicContent ADD AuthorName varchar(255)",
				"ALTER TABLE TWPublisherUpdate ADD UserName varchar(255)",
				"ALTER TABLE TWPublisherUpdate ADD UpdateByUserName varchar(255)"
			);

		case 5:
			// derby
			return PatchStatement.createStatements(
				"ALTER TABLE TWPublisherTopic ADD COLUMN AuthorName varchar(255)",
				"ALTER TABLE TWPublisherTopicContent ADD COLUMN AuthorName varchar(255)",
				"ALTER TABLE TWPublisherUpdate ADD COLUMN UserName varchar(255)",
				"ALTER TABLE TWPublisherUpdate ADD COLUMN UpdateByUserName varchar(255)"
			);
		}
		// Step numbers outside 1 to 5 return null instead of an empty array.
		return null;
	}
}
