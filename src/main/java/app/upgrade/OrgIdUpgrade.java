/*
 * Schema patch that adds an integer OrgId column to the same 22 tables and gives each table an
 * index on it. Each new column defaults to 1 and is NOT NULL. getScripts picks one of five
 * statement lists from the value of getStep(). The lists make the same change but differ in the
 * column type name (number(11), int(11), int, int4, integer), in whether ADD takes the COLUMN
 * keyword, and in whether the index is a separate CREATE INDEX or part of the ALTER TABLE. There
 * are no data scripts, and apply leaves the session untouched, so the schema statements are the
 * whole of the change.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Overrides the version, the statement lists, the data scripts and the apply hook of DbPatch; it
 * holds no fields and no state of its own beyond what getStep() reads from the base class.
 */
public class OrgIdUpgrade extends DbPatch
{
	@Override
	public String getVersion()
	{
		// Fixed version string for this patch; the string is returned as is and is never parsed or
		// compared here.
		return "20130219";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// Chooses the statement list from getStep(). Each case returns straight away, so no case
		// falls through into the next. A step outside 1 to 5 leaves the switch and reaches the
		// null return below.
		switch (getStep())
		{
		case 1:
			// Uses number(11), the Oracle numeric type with 11 digits. It first runs 22 ALTER
			// TABLE statements and then 22 separately named CREATE INDEX statements, 44 in all.
			// The ALTERs must come first, because an index cannot be built on a column that does
			// not yet exist. DEFAULT 1 NOT NULL fills every existing row with 1, so the NOT NULL
			// constraint holds on tables that already have data. Running the list a second time
			// would fail on the first ALTER, because the column would already be present.
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE VPUser ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUserGroup ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE VPRole ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWProject ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUserGroup_TWProject ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUser_TWProject ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE FLAccessCode ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWBranch ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWMergedRevisionInfo ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopic ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopicContent ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopicShape ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE VPServerSession ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherGroupViewer ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWCheckoutLog ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE FLAccessLog ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherViewer ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublishDiagram ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherUpdate ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWFileInfo ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWFileRevision ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"ALTER TABLE TWProjectRevision ADD OrgId number(11) DEFAULT 1 NOT NULL",
				"CREATE INDEX VPUser_OrgId ON VPUser (OrgId)",
				"CREATE INDEX VPUserGroup_OrgId ON VPUserGroup (OrgId)",
				"CREATE INDEX VPRole_OrgId ON VPRole (OrgId)",
				"CREATE INDEX TWProject_OrgId ON TWProject (OrgId)",
				"CREATE INDEX VPUserGroup_TWProject_OrgId ON VPUserGroup_TWProject (OrgId)",
				"CREATE INDEX VPUser_TWProject_OrgId ON VPUser_TWProject (OrgId)",
				"CREATE INDEX FLAccessCode_OrgId ON FLAccessCode (OrgId)",
				"CREATE INDEX TWBranch_OrgId ON TWBranch (OrgId)",
				"CREATE INDEX TWMergedRevisionInfo_OrgId ON TWMergedRevisionInfo (OrgId)",
				"CREATE INDEX TWPublisherTopic_OrgId ON TWPublisherTopic (OrgId)",
				"CREATE INDEX TWPublisherTopicContent_OrgId ON TWPublisherTopicContent (OrgId)",
				"CREATE INDEX TWPublisherTopicShape_OrgId ON TWPublisherTopicShape (OrgId)",
				"CREATE INDEX VPServerSession_OrgId ON VPServerSession (OrgId)",
				"CREATE INDEX TWPublisherGroupViewer_OrgId ON TWPublisherGroupViewer (OrgId)",
				"CREATE INDEX TWCheckoutLog_OrgId ON TWCheckoutLog (OrgId)",
				"CREATE INDEX FLAccessLog_OrgId ON FLAccessLog (OrgId)",
				"CREATE INDEX TWPublisherViewer_OrgId ON TWPublisherViewer (OrgId)",
				"CREATE INDEX TWPublishDiagram_OrgId ON TWPublishDiagram (OrgId)",
				"CREATE INDEX TWPublisherUpdate_OrgId ON TWPublisherUpdate (OrgId)",
				"CREATE INDEX TWFileInfo_OrgId ON TWFileInfo (OrgId)",
				"CREATE INDEX TWFileRevision_OrgId ON TWFileRevision (OrgId)",
				"CREATE INDEX TWProjectRevision_OrgId ON TWProjectRevision (OrgId)",
			});
		case 2:
			// MySQL form. It uses int(11) with the explicit COLUMN keyword and appends ADD INDEX
			// (OrgId) inside the same ALTER TABLE, so each table needs only one statement, 22 in
			// all. The indexes here are unnamed, so MySQL derives their names from the column
			// rather than using the Table_OrgId names the other lists give. Code that later drops
			// these indexes by name must allow for that difference.
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE VPUser ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE VPUserGroup ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE VPRole ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWProject ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE VPUserGroup_TWProject ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE VPUser_TWProject ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE FLAccessCode ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWBranch ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWMergedRevisionInfo ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWPublisherTopic ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWPublisherTopicContent ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWPublisherTopicShape ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE VPServerSession ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWPublisherGroupViewer ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWCheckoutLog ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE FLAccessLog ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWPublisherViewer ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWPublishDiagram ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWPublisherUpdate ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWFileInfo ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWFileRevision ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
				"ALTER TABLE TWProjectRevision ADD COLUMN OrgId int(11) DEFAULT 1 NOT NULL, ADD INDEX (OrgId)",
			});
		case 3:
			// Same two-phase layout as step 1, 22 ALTERs followed by 22 CREATE INDEX statements,
			// but the type is plain int and ADD has no COLUMN keyword. This ADD-without-COLUMN
			// form is what SQL Server accepts. The index names match those of steps 1, 4 and 5, so
			// the same name refers to the same index across these four lists.
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE VPUser ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUserGroup ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE VPRole ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWProject ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUserGroup_TWProject ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUser_TWProject ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE FLAccessCode ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWBranch ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWMergedRevisionInfo ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopic ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopicContent ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopicShape ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE VPServerSession ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherGroupViewer ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWCheckoutLog ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE FLAccessLog ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherViewer ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublishDiagram ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherUpdate ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWFileInfo ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWFileRevision ADD OrgId int DEFAULT 1 NOT NULL",
				"ALTER TABLE TWProjectRevision ADD OrgId int DEFAULT 1 NOT NULL",
				"CREATE INDEX VPUser_OrgId ON VPUser (OrgId)",
				"CREATE INDEX VPUserGroup_OrgId ON VPUserGroup (OrgId)",
				"CREATE INDEX VPRole_OrgId ON VPRole (OrgId)",
				"CREATE INDEX TWProject_OrgId ON TWProject (OrgId)",
				"CREATE INDEX VPUserGroup_TWProject_OrgId ON VPUserGroup_TWProject (OrgId)",
				"CREATE INDEX VPUser_TWProject_OrgId ON VPUser_TWProject (OrgId)",
				"CREATE INDEX FLAccessCode_OrgId ON FLAccessCode (OrgId)",
				"CREATE INDEX TWBranch_OrgId ON TWBranch (OrgId)",
				"CREATE INDEX TWMergedRevisionInfo_OrgId ON TWMergedRevisionInfo (OrgId)",
				"CREATE INDEX TWPublisherTopic_OrgId ON TWPublisherTopic (OrgId)",
				"CREATE INDEX TWPublisherTopicContent_OrgId ON TWPublisherTopicContent (OrgId)",
				"CREATE INDEX TWPublisherTopicShape_OrgId ON TWPublisherTopicShape (OrgId)",
				"CREATE INDEX VPServerSession_OrgId ON VPServerSession (OrgId)",
				"CREATE INDEX TWPublisherGroupViewer_OrgId ON TWPublisherGroupViewer (OrgId)",
				"CREATE INDEX TWCheckoutLog_OrgId ON TWCheckoutLog (OrgId)",
				"CREATE INDEX FLAccessLog_OrgId ON FLAccessLog (OrgId)",
				"CREATE INDEX TWPublisherViewer_OrgId ON TWPublisherViewer (OrgId)",
				"CREATE INDEX TWPublishDiagram_OrgId ON TWPublishDiagram (OrgId)",
				"CREATE INDEX TWPublisherUpdate_OrgId ON TWPublisherUpdate (OrgId)",
				"CREATE INDEX TWFileInfo_OrgId ON TWFileInfo (OrgId)",
				"CREATE INDEX TWFileRevision_OrgId ON TWFileRevision (OrgId)",
				"CREATE INDEX TWProjectRevision_OrgId ON TWProjectRevision (OrgId)",
			});
		case 4:
			// int4 is the PostgreSQL name for a 4-byte integer, and here ADD is followed by
			// COLUMN. Again all 22 columns are added before any of the 22 indexes are created, for
			// the same dependency reason as in step 1. The existing rows take the default value of
			// 1.
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE VPUser ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUserGroup ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE VPRole ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWProject ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUserGroup_TWProject ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE VPUser_TWProject ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE FLAccessCode ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWBranch ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWMergedRevisionInfo ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopic ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopicContent ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherTopicShape ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE VPServerSession ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherGroupViewer ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWCheckoutLog ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE FLAccessLog ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherViewer ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublishDiagram ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWPublisherUpdate ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWFileInfo ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWFileRevision ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"ALTER TABLE TWProjectRevision ADD COLUMN OrgId int4 DEFAULT 1 NOT NULL",
				"CREATE INDEX VPUser_OrgId ON VPUser (OrgId)",
				"CREATE INDEX VPUserGroup_OrgId ON VPUserGroup (OrgId)",
				"CREATE INDEX VPRole_OrgId ON VPRole (OrgId)",
				"CREATE INDEX TWProject_OrgId ON TWProject (OrgId)",
				"CREATE INDEX VPUserGroup_TWProject_OrgId ON VPUserGroup_TWProject (OrgId)",
				"CREATE INDEX VPUser_TWProject_OrgId ON VPUser_TWProject (OrgId)",
				"CREATE INDEX FLAccessCode_OrgId ON FLAccessCode (OrgId)",
				"CREATE INDEX TWBranch_OrgId ON TWBranch (OrgId)",
				"CREATE INDEX TWMergedRevisionInfo_OrgId ON TWMergedRevisionInfo (OrgId)",
				"CREATE INDEX TWPublisherTopic_OrgId ON TWPublisherTopic (OrgId)",
				"CREATE INDEX TWPublisherTopicContent_OrgId ON TWPublisherTopicContent (OrgId)",
				"CREATE INDEX TWPublisherTopicShape_OrgId ON TWPublisherTopicShape (OrgId)",
				"CREATE INDEX VPServerSession_OrgId ON VPServerSession (OrgId)",
				"CREATE INDEX TWPublisherGroupViewer_OrgId ON TWPublisherGroupViewer (OrgId)",
				"CREATE INDEX TWCheckoutLog_OrgId ON TWCheckoutLog (OrgId)",
				"CREATE INDEX FLAccessLog_OrgId ON FLAccessLog (OrgId)",
				"CREATE INDEX TWPublisherViewer_OrgId ON TWPublisherViewer (OrgId)",
				"CREATE INDEX TWPublishDiagram_OrgId ON TWPublishDiagram (OrgId)",
				"CREATE INDEX TWPublisherUpdate_OrgId ON TWPublisherUpdate (OrgId)",
				"CREATE INDEX TWFileInfo_OrgId ON TWFileInfo (OrgId)",
				"CREATE INDEX TWFileRevision_OrgId ON TWFileRevision (OrgId)",
				"CREATE INDEX TWProjectRevision_OrgId ON TWProjectRevision (OrgId)",
			});
			case 5:
				// Uses the standard integer type with ADD COLUMN, followed by the same 22 named
				// indexes. This is the only call that passes a second argument, false, to
				// createStatements; what that flag changes is decided inside PatchStatement, not
				// here. Its list otherwise matches step 4 apart from the type name.
				return PatchStatement.createStatements(new String[]{
					"ALTER TABLE VPUser ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUserGroup ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE VPRole ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWProject ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUserGroup_TWProject ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE VPUser_TWProject ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE FLAccessCode ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWBranch ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWMergedRevisionInfo ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWPublisherTopic ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWPublisherTopicShape ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE VPServerSession ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWPublisherGroupViewer ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWCheckoutLog ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE FLAccessLog ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWPublisherViewer ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWPublishDiagram ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWPublisherUpdate ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWFileInfo ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWFileRevision ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"ALTER TABLE TWProjectRevision ADD COLUMN OrgId integer DEFAULT 1 NOT NULL",
					"CREATE INDEX VPUser_OrgId ON VPUser (OrgId)",
					"CREATE INDEX VPUserGroup_OrgId ON VPUserGroup (OrgId)",
					"CREATE INDEX VPRole_OrgId ON VPRole (OrgId)",
					"CREATE INDEX TWProject_OrgId ON TWProject (OrgId)",
					"CREATE INDEX VPUserGroup_TWProject_OrgId ON VPUserGroup_TWProject (OrgId)",
					"CREATE INDEX VPUser_TWProject_OrgId ON VPUser_TWProject (OrgId)",
					"CREATE INDEX FLAccessCode_OrgId ON FLAccessCode (OrgId)",
					"CREATE INDEX TWBranch_OrgId ON TWBranch (OrgId)",
					"CREATE INDEX TWMergedRevisionInfo_OrgId ON TWMergedRevisionInfo (OrgId)",
					"CREATE INDEX TWPublisherTopic_OrgId ON TWPublisherTopic (OrgId)",
					"CREATE INDEX TWPublisherTopicContent_OrgId ON TWPublisherTopicContent (OrgId)",
					"CREATE INDEX TWPublisherTopicShape_OrgId ON TWPublisherTopicShape (OrgId)",
					"CREATE INDEX VPServerSession_OrgId ON VPServerSession (OrgId)",
					"CREATE INDEX TWPublisherGroupViewer_OrgId ON TWPublisherGroupViewer (OrgId)",
					"CREATE INDEX TWCheckoutLog_OrgId ON TWCheckoutLog (OrgId)",
					"CREATE INDEX FLAccessLog_OrgId ON FLAccessLog (OrgId)",
					"CREATE INDEX TWPublisherViewer_OrgId ON TWPublisherViewer (OrgId)",
					"CREATE INDEX TWPublishDiagram_OrgId ON TWPublishDiagram (OrgId)",
					"CREATE INDEX TWPublisherUpdate_OrgId ON TWPublisherUpdate (OrgId)",
					"CREATE INDEX TWFileInfo_OrgId ON TWFileInfo (OrgId)",
					"CREATE INDEX TWFileRevision_OrgId ON TWFileRevision (OrgId)",
					"CREATE INDEX TWProjectRevision_OrgId ON TWProjectRevision (OrgId)",
				}, false);
		}

		// Reached only when getStep() returns something other than 1 to 5; no statements are built
		// in that case, and the caller receives null instead of an empty array.
		return null;
	}

	/**
	 * Returns null rather than an empty array, so the patch provides no data-changing SQL. Each
	 * existing row gets its OrgId value only from the column default of 1 set in getScripts.
	 */
	@Override
	protected String[] getDataScripts()
	{
		return null;
	}
	
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		// Does not touch the session and returns true whatever the database state. Any per-row
		// work for this patch would have to be added here, after the schema statements have been
		// given through getScripts.
		return true;
	}
}
