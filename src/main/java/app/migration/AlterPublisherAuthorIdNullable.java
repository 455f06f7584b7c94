/*
 * Removes the NOT NULL rule from four user-id columns in the publisher topic, content, viewer and
 * update tables, so those rows can exist without a linked user. Each database step has statements
 * in its own syntax. The Oracle and Derby steps pass false as an extra flag to createStatements.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AlterPublisherAuthorIdNullable extends OrganizationPatch
{
	@Override
	public String getVersion() {
		return "20240319";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep()) {
		case 1:
			// oracle
			return PatchStatement.createStatements(new String[] {
				"ALTER TABLE TWPublisherTopic modify AuthorId number(10) NULL",
				"ALTER TABLE TWPublisherTopicContent modify AuthorId number(10) NULL",
				"ALTER TABLE TWPublisherViewer modify VPUserid number(10) NULL",
				"ALTER TABLE TWPublisherUpdate modify UpdateByUserId number(10) NULL"
			}, false);

		// MySQL MODIFY COLUMN redefines the whole column, and leaving out NOT NULL makes it
		// nullable, so no NULL keyword is needed.
		case 2:
			// mysql
			return PatchStatement.createStatements(
				"ALTER TABLE TWPublisherTopic modify column AuthorId int(10)",
				"ALTER TABLE TWPublisherTopicContent modify column AuthorId int(10)",
				"ALTER TABLE TWPublisherViewer modify column VPUserid int(10)",
				"ALTER TABLE TWPublisherUpdate modify column UpdateByUserId int(10)"
			);

		case 3:
			// mssql
			return PatchStatement.createStatements(
				"ALTER TABLE TWPublisherTopic alter column AuthorId int NULL",
				"ALTER TABLE TWPublisherTopicContent alter column AuthorId int NULL",
				"ALTER TABLE TWPublisherViewer alter column VPUserid int NULL",
				"ALTER TABLE TWPublisherUpdate alter column UpdateByUserId int NULL"
			);


		// PostgreSQL only drops the rule here and keeps the existing type.
		case 4:
			// postgresql
			return PatchStatement.createStatements(
				"ALTER TABLE TWPublisherTopic alter column AuthorId drop not null",
				"ALTER TABLE TWPublisherTopicContent alter column AuthorId drop not null",
				"ALTER TABLE TWPublisherViewer alter column VPUserid drop not null",
				"ALTER TABLE TWPublisherUpdate alter column UpdateByUserId drop not null"
			);

		case 5:
			// derby
			return PatchStatement.createStatements(new String[] {
				"ALTER TABLE TWPublisherTopic ALTER COLUMN AuthorId NULL",
				"ALTER TABLE TWPublisherTopicContent ALTER COLUMN AuthorId NULL",
				"ALTER TABLE TWPublisherViewer ALTER COLUMN VPUserid NULL",
				"ALTER TABLE TWPublisherUpdate ALTER COLUMN UpdateByUserId NULL"
			}, false);
		}
		// Steps outside 1 to 5 return null.
		return null;
	}
}
