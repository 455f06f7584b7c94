/*
 * Migrates the publisher topic and diagram tables: for each database dialect it adds topic,
 * content and diagram columns, creates the TWPublishSharedDiagram table with its foreign keys and
 * OrgId index, and drops ReplyToContentID. The number from getStep selects the dialect, as the
 * case comments mark, both for the DDL in getScripts and for the data statements in apply. apply
 * fills the new TopicId and DiagramId from each row's Id and adds org-scoped unique indexes over
 * them. It then moves the topic X and Y values into the content rows' VisibleX and VisibleY before
 * dropping X and Y. Raw SQL runs through UniqueIndexWork and SqlScriptWork on the session's JDBC
 * connection.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.hibernate.dialect.Dialect;
import org.orm.PersistentException;
import org.orm.PersistentSession;

public class PublisherTopicUpgrade extends DbPatch {
	@Override
	public String getVersion() {
		return "20140401";
	}

	/**
	 * Returns the DDL for the current step. Each list makes the same schema change in its
	 * dialect's types and syntax, and FKTWPublishe673993 is dropped ahead of the ReplyToContentID
	 * column. TopicId and DiagramId are added NOT NULL with default 0, so existing rows all hold 0
	 * until apply copies their Id in.
	 */
	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		// Oracle gets no auto-numbered Id column here, so a separate sequence is created alongside
		// the table. ThumbnailOutdated is a number(1) flag defaulting to 1.
		case 1: // Oracle DB:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD ProjectRevision number(11)",
					"ALTER TABLE TWPublisherTopic ADD TopicId number(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TWPublisherTopicContent ADD VisibleX number(11)",
					"ALTER TABLE TWPublisherTopicContent ADD VisibleY number(11)",
					"ALTER TABLE TWPublisherTopicContent ADD VisibleWidth number(11)",
					"ALTER TABLE TWPublisherTopicContent ADD VisibleHeight number(11)",
					"ALTER TABLE TWPublisherTopicContent ADD MarkIndex number(11)",
					"ALTER TABLE TWPublisherTopicContent ADD MarkX number(11)",
					"ALTER TABLE TWPublisherTopicContent ADD MarkY number(11)",
					"ALTER TABLE TWPublishDiagram ADD DiagramId number(11) DEFAULT 0 NOT NULL",
					"CREATE SEQUENCE seq_TWPublishSharedDiagram",
					"CREATE TABLE TWPublishSharedDiagram (Id number(11) NOT NULL, TWPublishDiagramID number(11) NOT NULL, SharedAt number(20) NOT NULL, SharedBy number(11) NOT NULL, TWPublisherViewerID number(11) NOT NULL, OrgId number(11) NOT NULL, Revision number(11), ThumbnailOutdated number(1) DEFAULT 1 NOT NULL, Width number(11), Height number(11), PRIMARY KEY (Id))",
					"ALTER TABLE TWPublishSharedDiagram ADD CONSTRAINT FKTWPublishS631743 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",
					"ALTER TABLE TWPublishSharedDiagram ADD CONSTRAINT FKTWPublishS670344 FOREIGN KEY (TWPublisherViewerID) REFERENCES TWPublisherViewer (ID)",
					"CREATE INDEX TWPublishSharedDiagram_OrgId ON TWPublishSharedDiagram (OrgId)",
					"ALTER TABLE TWPublisherTopicContent DROP CONSTRAINT FKTWPublishe673993",
					"ALTER TABLE TWPublisherTopicContent DROP COLUMN ReplyToContentID" });
		// MySQL declares the OrgId index inside CREATE TABLE and makes Id AUTO_INCREMENT. Removing
		// FKTWPublishe673993 takes two statements: first the foreign key is dropped, then the key
		// of the same name.
		case 2: // MySQL DB:
			return PatchStatement
					.createStatements(new String[] {
							"ALTER TABLE TWPublisherTopic ADD COLUMN ProjectRevision int(11)",
							"ALTER TABLE TWPublisherTopic ADD COLUMN TopicId int(11) DEFAULT 0 NOT NULL",
							"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleX int(11)",
							"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleY int(11)",
							"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleWidth int(11)",
							"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleHeight int(11)",
							"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkIndex int(11)",
							"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkX int(11)",
							"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkY int(11)",
							"ALTER TABLE TWPublishDiagram ADD COLUMN DiagramId int(11) DEFAULT 0 NOT NULL",
							"CREATE TABLE TWPublishSharedDiagram (Id int(11) NOT NULL AUTO_INCREMENT, TWPublishDiagramID int(11) NOT NULL, SharedAt bigint(20) NOT NULL, SharedBy int(11) NOT NULL, TWPublisherViewerID int(11) NOT NULL, OrgId int(11) NOT NULL, Revision int(11), ThumbnailOutdated tinyint(1) DEFAULT true NOT NULL, Width int(11), Height int(11), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
							"ALTER TABLE TWPublishSharedDiagram ADD INDEX FKTWPublishS631743 (TWPublishDiagramID), ADD CONSTRAINT FKTWPublishS631743 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",
							"ALTER TABLE TWPublishSharedDiagram ADD INDEX FKTWPublishS670344 (TWPublisherViewerID), ADD CONSTRAINT FKTWPublishS670344 FOREIGN KEY (TWPublisherViewerID) REFERENCES TWPublisherViewer (ID)",
							"ALTER TABLE TWPublisherTopicContent DROP FOREIGN KEY FKTWPublishe673993",
							"ALTER TABLE TWPublisherTopicContent DROP KEY\tFKTWPublishe673993",
							"ALTER TABLE TWPublisherTopicContent DROP COLUMN ReplyToContentID" });
		// SQL Server uses an IDENTITY id and a bit flag whose default is written as the string
		// 'true'.
		case 3: // T-SQL:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD ProjectRevision int",
					"ALTER TABLE TWPublisherTopic ADD TopicId int DEFAULT 0 NOT NULL",
					"ALTER TABLE TWPublisherTopicContent ADD VisibleX int",
					"ALTER TABLE TWPublisherTopicContent ADD VisibleY int",
					"ALTER TABLE TWPublisherTopicContent ADD VisibleWidth int",
					"ALTER TABLE TWPublisherTopicContent ADD VisibleHeight int",
					"ALTER TABLE TWPublisherTopicContent ADD MarkIndex int",
					"ALTER TABLE TWPublisherTopicContent ADD MarkX int",
					"ALTER TABLE TWPublisherTopicContent ADD MarkY int",
					"ALTER TABLE TWPublishDiagram ADD DiagramId int DEFAULT 0 NOT NULL",
					"CREATE TABLE TWPublishSharedDiagram (Id int IDENTITY NOT NULL, TWPublishDiagramID int NOT NULL, SharedAt bigint NOT NULL, SharedBy int NOT NULL, TWPublisherViewerID int NOT NULL, OrgId int NOT NULL, Revision int, ThumbnailOutdated bit DEFAULT 'true' NOT NULL, Width int, Height int, PRIMARY KEY (Id))",
					"ALTER TABLE TWPublishSharedDiagram ADD CONSTRAINT FKTWPublishS631743 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",
					"ALTER TABLE TWPublishSharedDiagram ADD CONSTRAINT FKTWPublishS670344 FOREIGN KEY (TWPublisherViewerID) REFERENCES TWPublisherViewer (ID)",
					"CREATE INDEX TWPublishSharedDiagram_OrgId ON TWPublishSharedDiagram (OrgId)",
					"ALTER TABLE TWPublisherTopicContent DROP CONSTRAINT FKTWPublishe673993",
					"ALTER TABLE TWPublisherTopicContent DROP COLUMN ReplyToContentID" });
		// PostgreSQL numbers the id with SERIAL and stores the flag as bool.
		case 4: // for postgresql:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD COLUMN ProjectRevision int4",
					"ALTER TABLE TWPublisherTopic ADD COLUMN TopicId int4 DEFAULT 0 NOT NULL",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleX int4",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleY int4",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleWidth int4",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleHeight int4",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkIndex int4",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkX int4",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkY int4",
					"ALTER TABLE TWPublishDiagram ADD COLUMN DiagramId int4 DEFAULT 0 NOT NULL",
					"CREATE TABLE TWPublishSharedDiagram (Id  SERIAL NOT NULL, TWPublishDiagramID int4 NOT NULL, SharedAt int8 NOT NULL, SharedBy int4 NOT NULL, TWPublisherViewerID int4 NOT NULL, OrgId int4 NOT NULL, Revision int4, ThumbnailOutdated bool DEFAULT 'true' NOT NULL, Width int4, Height int4, PRIMARY KEY (Id))",
					"ALTER TABLE TWPublishSharedDiagram ADD CONSTRAINT FKTWPublishS631743 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",
					"ALTER TABLE TWPublishSharedDiagram ADD CONSTRAINT FKTWPublishS670344 FOREIGN KEY (TWPublisherViewerID) REFERENCES TWPublisherViewer (ID)",
					"CREATE INDEX TWPublishSharedDiagram_OrgId ON TWPublishSharedDiagram (OrgId)",
					"ALTER TABLE TWPublisherTopicContent DROP CONSTRAINT FKTWPublishe673993",
					"ALTER TABLE TWPublisherTopicContent DROP COLUMN ReplyToContentID" });
		// HSQLDB generates the id as an identity and keeps the flag as a smallint defaulting to 1.
		case 5: // for HSQLDB:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD COLUMN ProjectRevision integer",
					"ALTER TABLE TWPublisherTopic ADD COLUMN TopicId integer DEFAULT 0 NOT NULL",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleX integer",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleY integer",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleWidth integer",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN VisibleHeight integer",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkIndex integer",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkX integer",
					"ALTER TABLE TWPublisherTopicContent ADD COLUMN MarkY integer",
					"ALTER TABLE TWPublishDiagram ADD COLUMN DiagramId integer DEFAULT 0 NOT NULL",
					"CREATE TABLE TWPublishSharedDiagram (Id integer GENERATED BY DEFAULT AS IDENTITY, TWPublishDiagramID integer NOT NULL, SharedAt bigint NOT NULL, SharedBy integer NOT NULL, TWPublisherViewerID integer NOT NULL, OrgId integer NOT NULL, Revision integer, ThumbnailOutdated smallint DEFAULT 1 NOT NULL, Width integer, Height integer, PRIMARY KEY (Id))",
					"ALTER TABLE TWPublishSharedDiagram ADD CONSTRAINT FKTWPublishS631743 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",
					"ALTER TABLE TWPublishSharedDiagram ADD CONSTRAINT FKTWPublishS670344 FOREIGN KEY (TWPublisherViewerID) REFERENCES TWPublisherViewer (ID)",
					"CREATE INDEX TWPublishSharedDiagram_OrgId ON TWPublishSharedDiagram (OrgId)",
					"ALTER TABLE TWPublisherTopicContent DROP CONSTRAINT FKTWPublishe673993",
					"ALTER TABLE TWPublisherTopicContent DROP COLUMN ReplyToContentID" });
		}
		// Reached only for a step outside 1 to 5.
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		// Order matters here. The id copies must be written before the unique indexes are built. X
		// and Y must be copied into the content rows before those columns are dropped, or their
		// values are lost.
		StringBuffer buf;
		{
			buf = new StringBuffer();
			// HQL on the mapped entity sets each topic's topicId to its own Id, so a topic with Id
			// 17 gets TopicId 17. Without this every row keeps the default 0, and two topics in
			// one org would both be (OrgId, 0) and break the unique index built below.
			buf.append("update TWPublisherTopic set ").append("topicId").append(" = ").append("Id");
			session.createQuery(buf.toString()).executeUpdate();
		}
		{
			buf = new StringBuffer();
			// Same copy for diagrams, giving each one a distinct DiagramId ahead of the (OrgId,
			// DiagramId) unique index.
			buf.append("update TWPublishDiagram set ").append("diagramId").append(" = ").append("Id");
			session.createQuery(buf.toString()).executeUpdate();
		}
		// Flushes the session before raw JDBC work runs on its connection.
		session.flush();
		
		session.doWork(new UniqueIndexWork(this));
		
		Dialect dialect = null;
		try {
			// The dialect is read from the persistence manager's properties. It is used only to
			// quote the table and column names in the X and Y drop statements.
			dialect = Dialect.getDialect(VPServerDesignPersistentManager.instance().getProperties());
		}
		catch (PersistentException es) {
			// A failure to read the configuration is rethrown unchecked, which ends apply before
			// any X or Y statement runs.
			throw new RuntimeException("Fail to get dialect from configuration");
		}
		
		session.flush();
		
		String visibleXSql = null;
		String visibleYSql = null;
		String dropXsql = null;
		String dropYSql = null;
		// The IsReply test is written per dialect. Oracle and HSQLDB compare with 0, SQL Server
		// with the string 'false', and MySQL, PostgreSQL and any other step with the boolean
		// literal false.
		switch (getStep()) {
		case 1: //oracle db
		case 5: //hsqldb
			// Correlated subquery: each non-reply content row takes X from the topic whose ID
			// equals its own ID, while reply rows keep VisibleX null. For a content row with ID 8,
			// VisibleX becomes the X of topic 8, or null if no such topic exists.
			visibleXSql = "update TWPublisherTopicContent set VisibleX = (select X from TWPublisherTopic where TWPublisherTopic.ID = TWPublisherTopicContent.ID) where IsReply = 0";
			visibleYSql = "update TWPublisherTopicContent set VisibleY = (select Y from TWPublisherTopic where TWPublisherTopic.ID = TWPublisherTopicContent.ID) where IsReply = 0";
			break;
		case 3: //t sql
			visibleXSql = "update TWPublisherTopicContent set VisibleX = (select X from TWPublisherTopic where TWPublisherTopic.ID = TWPublisherTopicContent.ID) where IsReply = 'false'";
			visibleYSql = "update TWPublisherTopicContent set VisibleY = (select Y from TWPublisherTopic where TWPublisherTopic.ID = TWPublisherTopicContent.ID) where IsReply = 'false'";
			break;
		default:
			visibleXSql = "update TWPublisherTopicContent set VisibleX = (select X from TWPublisherTopic where TWPublisherTopic.ID = TWPublisherTopicContent.ID) where IsReply = false";
			visibleYSql = "update TWPublisherTopicContent set VisibleY = (select Y from TWPublisherTopic where TWPublisherTopic.ID = TWPublisherTopicContent.ID) where IsReply = false";
			break;
		}
		dropXsql = "alter table "+dialect.quote("TWPublisherTopic")+" drop column "+dialect.quote("X");
		dropYSql = "alter table "+dialect.quote("TWPublisherTopic")+" drop column "+dialect.quote("Y");
		String[] removeXY;
		// SQL Server will not drop a column that still has a default constraint, and the
		// constraint's name is not fixed in this code. So for step 3, each one is looked up in
		// sys.default_constraints by table and column name and dropped with dynamic SQL, between
		// the copy and the column drop.
		if(getStep() == 3){
			removeXY = new String[]{
				//1: copy X & Y into the topic content
				visibleXSql,
				visibleYSql,
				//2: drop the default constraints on X & Y
				"declare @Command nvarchar(max); select @Command = 'alter table TWPublisherTopic drop constraint ' + d.name from sys.tables t join sys.default_constraints d     on d.parent_object_id = t.object_id     join sys.columns c on c.object_id = t.object_id and c.column_id = d.parent_column_id where t.name = 'TWPublisherTopic' and c.name = 'X'; exec(@Command);",
				"declare @Command nvarchar(max); select @Command = 'alter table TWPublisherTopic drop constraint ' + d.name from sys.tables t join sys.default_constraints d     on d.parent_object_id = t.object_id     join sys.columns c on c.object_id = t.object_id and c.column_id = d.parent_column_id where t.name = 'TWPublisherTopic' and c.name = 'Y'; exec(@Command);",
				//3: finally - drop the columns
				dropXsql,
				dropYSql
			};
		}else{
			// Other dialects drop X and Y directly once their values are copied.
			removeXY = new String[]{
					visibleXSql,
					visibleYSql,
					dropXsql,
					dropYSql
			};
		}
		// Statements run in array order, and the first SQL error stops the rest and propagates out
		// of apply.
		session.doWork(new SqlScriptWork(this, removeXY));
		return true;
	}

	@Override
	protected String[] getDataScripts() {
		// Returns null, because this patch makes its data changes in apply instead.
		return null;
	}

}
