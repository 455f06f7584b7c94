/*
 * Converts text columns across many tables to the SQL Server Unicode types NVARCHAR(255) and
 * NTEXT, and only step 3 produces statements. Every other step returns null. The statements form
 * one ordered list in which indexes and a default constraint that depend on a changed column are
 * removed before its ALTER and restored after it. No data scripts or session work accompany the
 * type changes.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ColumnWidthUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20190813";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Only case 3, marked SQL Server, is handled.
		switch (getStep()) {
		// Each long-text column is altered twice, first to VARCHAR(MAX) and then to NTEXT. The
		// last ALTER decides the final type, so the pair must stay in this order or the column
		// ends up VARCHAR(MAX).
		case 3: // mssql
			// The lookup block reads the default constraint's name for TWProject.AffinityColTitle
			// by joining sys.tables, sys.default_constraints and sys.columns, then runs the built
			// DROP CONSTRAINT with exec. It looks the name up because ADD DEFAULT without a
			// constraint name, as used right after, lets SQL Server generate one. The "\t"
			// characters inside that string are the only separators between some tokens, such as
			// "d" and "on", so removing them runs words together. VPRole_name_OrgId is recreated
			// as a UNIQUE index over name and OrgId.
			return PatchStatement.createStatements(new String[] {
					// indexes on the altered column are dropped first and recreated afterwards
					"DROP INDEX VPUserGroup_name ON VPUserGroup",
					"ALTER TABLE VPUserGroup ALTER COLUMN name NVARCHAR(255)",
					"CREATE INDEX VPUserGroup_name ON VPUserGroup (name)",
					"ALTER TABLE VPUserGroup ALTER COLUMN description VARCHAR(MAX)",
					"ALTER TABLE VPUserGroup ALTER COLUMN description NTEXT",

					// same as above, for VPRole
					"DROP INDEX VPRole_name ON VPRole", "DROP INDEX VPRole_name_OrgId ON VPRole",
					"ALTER TABLE VPRole ALTER COLUMN name NVARCHAR(255)", "CREATE INDEX VPRole_name ON VPRole (name)",
					"CREATE UNIQUE INDEX VPRole_name_OrgId ON VPRole (name, OrgId)",
					"ALTER TABLE VPRole ALTER COLUMN description VARCHAR(MAX)",
					"ALTER TABLE VPRole ALTER COLUMN description NTEXT",

					"ALTER TABLE TWProject ALTER COLUMN name NVARCHAR(255)",
					"ALTER TABLE TWProject ALTER COLUMN description VARCHAR(MAX)",
					"ALTER TABLE TWProject ALTER COLUMN description NTEXT",
					"ALTER TABLE TWProject ALTER COLUMN projectDir NVARCHAR(255)",
					"ALTER TABLE TWProject ALTER COLUMN DisplayName NVARCHAR(255)",

					// drops the default constraint of AffinityColTitle so the column can be altered
					"declare @Command nvarchar(max); "
								+ "select @Command = 'alter table TWProject drop constraint ' + d.name "
								+ "from sys.tables t "
								+ "join sys.default_constraints d"
								+ "\ton d.parent_object_id = t.object_id"
								+ "\tjoin sys.columns c "
								+ "on c.object_id = t.object_id"
								+ "\tand c.column_id = d.parent_column_id "
								+ "where t.name = 'TWProject' and c.name = 'AffinityColTitle'; "
								+ "exec(@Command);",
					"ALTER TABLE TWProject ALTER COLUMN AffinityColTitle NVARCHAR(255)",
					"ALTER TABLE TWProject ADD DEFAULT 'Effort' FOR AffinityColTitle",
					"ALTER TABLE TWProject ALTER COLUMN AffinityRowTitle NVARCHAR(255)",

					"ALTER TABLE VPServer ALTER COLUMN organizationName NVARCHAR(255)",
					"ALTER TABLE TWBranch ALTER COLUMN branchName NVARCHAR(255)",
					"ALTER TABLE TWBranch ALTER COLUMN projectDir NVARCHAR(255)",
					"ALTER TABLE TWModule ALTER COLUMN defaultProjectDir NVARCHAR(255)",
					"ALTER TABLE TWModule ALTER COLUMN repositoryFolder NVARCHAR(255)",
					"ALTER TABLE UPModule ALTER COLUMN updateSiteName NVARCHAR(255)",
					"ALTER TABLE TWPublisherTopic ALTER COLUMN Title NVARCHAR(255)",
					"ALTER TABLE TWPublisherTopicContent ALTER COLUMN Content VARCHAR(MAX)",
					"ALTER TABLE TWPublisherTopicContent ALTER COLUMN Content NTEXT",
					"ALTER TABLE TWCheckoutLog ALTER COLUMN Name NVARCHAR(255)",
					"ALTER TABLE FLAccessLog ALTER COLUMN productName NVARCHAR(255)",
					"ALTER TABLE TWPublishDiagram ALTER COLUMN LastModifiedByUserName NVARCHAR(255)",
					"ALTER TABLE TWPublisherUpdate ALTER COLUMN Summary NVARCHAR(255)",
					"ALTER TABLE TWPublisherUpdate ALTER COLUMN ShapeName NVARCHAR(255)",
					"ALTER TABLE TWPublisherUpdate ALTER COLUMN CompsiteName NVARCHAR(255)",
					"ALTER TABLE TWPublisherUpdate ALTER COLUMN Content NVARCHAR(255)",
					"ALTER TABLE TWFileInfo ALTER COLUMN pathInServer NVARCHAR(255)",
					"ALTER TABLE TWFileInfo ALTER COLUMN currentName NVARCHAR(255)",
					"ALTER TABLE TWFileRevision ALTER COLUMN oldName NVARCHAR(255)",
					"ALTER TABLE TWProjectRevision ALTER COLUMN checkInDescription VARCHAR(MAX)",
					"ALTER TABLE TWProjectRevision ALTER COLUMN checkInDescription NTEXT",
					"ALTER TABLE VPOrganization ALTER COLUMN Name NVARCHAR(255)",
					"ALTER TABLE VPOrganization ALTER COLUMN RepositoryFolder NVARCHAR(255)",
					"ALTER TABLE VPUserInfo ALTER COLUMN Name NVARCHAR(255)",
					"ALTER TABLE TmHoliday ALTER COLUMN Description NVARCHAR(255)",
					"ALTER TABLE DirectoryConnector ALTER COLUMN ConnectorOs NVARCHAR(255)",
					"ALTER TABLE DirectoryConnector ALTER COLUMN ConnectorComputerName NVARCHAR(255)",
					"ALTER TABLE PmAttachment ALTER COLUMN Name NVARCHAR(255)",
					"ALTER TABLE PmSearchHistory ALTER COLUMN Words NVARCHAR(255)",
					"ALTER TABLE UxReferencedDiagram ALTER COLUMN CompositePropertyName NVARCHAR(255)",
					"ALTER TABLE UxUserStoryStatus ALTER COLUMN Name NVARCHAR(255)",
					"ALTER TABLE Saml2IdP ALTER COLUMN Name NVARCHAR(255)",
					"ALTER TABLE TmTaskRoleStatusEnum ALTER COLUMN Status NVARCHAR(255)" });
		// Every step other than 3 lands here and gets null, so these column changes are made on
		// SQL Server only.
		default:
			return null;
		}
	}

	/**
	 * No data scripts go with the type changes.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * apply does no session work and reports true.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
