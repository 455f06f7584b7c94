/*
 * Creates the TWWatchedDiagram link table and the TWPublisherUpdate table, and ties both by
 * foreign keys to VPUser, TWPublishDiagram and TWPublisherTopicContent. It also adds X and Y
 * integer columns to TWPublisherTopic. getScripts returns the same schema change in one of five
 * SQL spellings, selected by getStep(). Within each spelling, both tables are created before the
 * constraints that name them. No data scripts follow, and apply returns true without touching the
 * session.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class FolderTree extends DbPatch {

	@Override
	public String getVersion() {
		return "20120214";
	}

	@Override
	protected PatchStatement[] getScripts() {
		
		// Every case keeps the same column set and the same constraint names. The cases differ
		// only in integer types, in how TWPublisherUpdate.ID is generated, and in the type used
		// for IsRead and UpdateDate.
		switch (getStep()) {
	// Only this step creates a sequence, seq_TWPublisherUpdate, and only here is ID declared as a
	// plain number(11) with no generation clause. IsRead is stored as number(1).
	case 1:
		// The order matters: both CREATE TABLE statements come before the ALTERs that add foreign
		// keys, and the referenced tables VPUser, TWPublishDiagram and TWPublisherTopicContent
		// must already exist. DEFAULT 0 on X and Y gives existing TWPublisherTopic rows a value,
		// so the NOT NULL columns can be added.
		return PatchStatement.createStatements(new String[] { 
				"CREATE SEQUENCE seq_TWPublisherUpdate",
				"CREATE TABLE TWWatchedDiagram (VPUserid number(10) NOT NULL, TWPublishDiagramID number(11) NOT NULL, PRIMARY KEY (VPUserid, TWPublishDiagramID))",
				"CREATE TABLE TWPublisherUpdate (ID number(11) NOT NULL, UserId number(10) NOT NULL, UpdateByUserId number(10) NOT NULL, TopicContentID number(11), Type number(11) NOT NULL, ProjectId number(11) NOT NULL, DiagramId number(11) NOT NULL, UpdateDate date NOT NULL, IsRead number(1) NOT NULL, PRIMARY KEY (ID))",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe242533 FOREIGN KEY (TopicContentID) REFERENCES TWPublisherTopicContent (ID)",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe911811 FOREIGN KEY (UpdateByUserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe250501 FOREIGN KEY (UserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD CONSTRAINT FKTWWatchedD935481 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD CONSTRAINT FKTWWatchedD68199 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",

				"ALTER TABLE TWPublisherTopic ADD X number(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE TWPublisherTopic ADD Y number(10) DEFAULT 0 NOT NULL",
		});
	// This step uses MySQL syntax: AUTO_INCREMENT on ID, ENGINE=InnoDB, and tinyint(1) for IsRead.
	case 2:
		// Each foreign key below is added together with a same-named index in one ALTER. InnoDB is
		// the MySQL engine that enforces these foreign keys.
		return PatchStatement.createStatements(new String[] { 
				"CREATE TABLE TWWatchedDiagram (VPUserid int(10) NOT NULL, TWPublishDiagramID int(11) NOT NULL, PRIMARY KEY (VPUserid, TWPublishDiagramID)) ENGINE=InnoDB",
				"CREATE TABLE TWPublisherUpdate (ID int(11) NOT NULL AUTO_INCREMENT, UserId int(10) NOT NULL, UpdateByUserId int(10) NOT NULL, TopicContentID int(11), Type int(11) NOT NULL, ProjectId int(11) NOT NULL, DiagramId int(11) NOT NULL, UpdateDate datetime NOT NULL, IsRead tinyint(1) NOT NULL, PRIMARY KEY (ID)) ENGINE=InnoDB",

				"ALTER TABLE TWPublisherUpdate ADD INDEX FKTWPublishe242533 (TopicContentID), ADD CONSTRAINT FKTWPublishe242533 FOREIGN KEY (TopicContentID) REFERENCES TWPublisherTopicContent (ID)",
				"ALTER TABLE TWPublisherUpdate ADD INDEX FKTWPublishe911811 (UpdateByUserId), ADD CONSTRAINT FKTWPublishe911811 FOREIGN KEY (UpdateByUserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWPublisherUpdate ADD INDEX FKTWPublishe250501 (UserId), ADD CONSTRAINT FKTWPublishe250501 FOREIGN KEY (UserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD INDEX FKTWWatchedD935481 (VPUserid), ADD CONSTRAINT FKTWWatchedD935481 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD INDEX FKTWWatchedD68199 (TWPublishDiagramID), ADD CONSTRAINT FKTWWatchedD68199 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",
				
				"ALTER TABLE TWPublisherTopic ADD COLUMN X int(11) DEFAULT 0 NOT NULL",
				"ALTER TABLE TWPublisherTopic ADD COLUMN Y int(11) DEFAULT 0 NOT NULL"
		});
	// ID uses IDENTITY and IsRead is a bit. TopicContentID is declared NULL explicitly, since it
	// is the one optional reference.
	case 3:
		return PatchStatement.createStatements(new String[] { 
				"CREATE TABLE TWWatchedDiagram (VPUserid int NOT NULL, TWPublishDiagramID int NOT NULL, PRIMARY KEY (VPUserid, TWPublishDiagramID))",
				"CREATE TABLE TWPublisherUpdate (ID int IDENTITY NOT NULL, UserId int NOT NULL, UpdateByUserId int NOT NULL, TopicContentID int NULL, Type int NOT NULL, ProjectId int NOT NULL, DiagramId int NOT NULL, UpdateDate datetime NOT NULL, IsRead bit NOT NULL, PRIMARY KEY (ID))",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe242533 FOREIGN KEY (TopicContentID) REFERENCES TWPublisherTopicContent (ID)",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe911811 FOREIGN KEY (UpdateByUserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe250501 FOREIGN KEY (UserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD CONSTRAINT FKTWWatchedD935481 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD CONSTRAINT FKTWWatchedD68199 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",

				"ALTER TABLE TWPublisherTopic ADD X int DEFAULT 0 NOT NULL",
				"ALTER TABLE TWPublisherTopic ADD Y int DEFAULT 0 NOT NULL",
		});
	// ID is SERIAL, every integer is int4, UpdateDate is timestamp(7) and IsRead is bool.
	case 4:
		return PatchStatement.createStatements(new String[] { 
				"CREATE TABLE TWWatchedDiagram (VPUserid int4 NOT NULL, TWPublishDiagramID int4 NOT NULL, PRIMARY KEY (VPUserid, TWPublishDiagramID))",
				"CREATE TABLE TWPublisherUpdate (ID  SERIAL NOT NULL, UserId int4 NOT NULL, UpdateByUserId int4 NOT NULL, TopicContentID int4, Type int4 NOT NULL, ProjectId int4 NOT NULL, DiagramId int4 NOT NULL, UpdateDate timestamp(7) NOT NULL, IsRead bool NOT NULL, PRIMARY KEY (ID))",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe242533 FOREIGN KEY (TopicContentID) REFERENCES TWPublisherTopicContent (ID)",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe911811 FOREIGN KEY (UpdateByUserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe250501 FOREIGN KEY (UserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD CONSTRAINT FKTWWatchedD935481 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD CONSTRAINT FKTWWatchedD68199 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",

				"ALTER TABLE TWPublisherTopic ADD COLUMN X int4 DEFAULT 0 NOT NULL",
				"ALTER TABLE TWPublisherTopic ADD COLUMN Y int4 DEFAULT 0 NOT NULL"
		});
	// ID is GENERATED BY DEFAULT AS IDENTITY, so an insert may still supply its own ID. IsRead is
	// stored as smallint rather than as a boolean type.
	case 5:
		return PatchStatement.createStatements(new String[] { 
				"CREATE TABLE TWWatchedDiagram (VPUserid integer NOT NULL, TWPublishDiagramID integer NOT NULL, PRIMARY KEY (VPUserid, TWPublishDiagramID))",
				"CREATE TABLE TWPublisherUpdate (ID integer GENERATED BY DEFAULT AS IDENTITY, UserId integer NOT NULL, UpdateByUserId integer NOT NULL, TopicContentID integer, Type integer NOT NULL, ProjectId integer NOT NULL, DiagramId integer NOT NULL, UpdateDate timestamp NOT NULL, IsRead smallint NOT NULL, PRIMARY KEY (ID))",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe242533 FOREIGN KEY (TopicContentID) REFERENCES TWPublisherTopicContent (ID)",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe911811 FOREIGN KEY (UpdateByUserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWPublisherUpdate ADD CONSTRAINT FKTWPublishe250501 FOREIGN KEY (UserId) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD CONSTRAINT FKTWWatchedD935481 FOREIGN KEY (VPUserid) REFERENCES VPUser (id)",
				"ALTER TABLE TWWatchedDiagram ADD CONSTRAINT FKTWWatchedD68199 FOREIGN KEY (TWPublishDiagramID) REFERENCES TWPublishDiagram (ID)",

				"ALTER TABLE TWPublisherTopic ADD COLUMN X integer DEFAULT 0 NOT NULL",
				"ALTER TABLE TWPublisherTopic ADD COLUMN Y integer DEFAULT 0 NOT NULL"
		});
		}
		// Step numbers outside 1 to 5 fall through to here and yield null instead of statements.
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		// No row data is migrated; the schema statements returned by getScripts are the whole
		// patch.
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		return true;
	}

}
