/*
 * Builds a schema patch that creates three linked tables: topics, their threaded content, and the
 * shapes tied to a topic. It also adds foreign keys to an existing VPUser table and an index on
 * DiagramId. getScripts picks one of five statement lists by the value getStep() returns, and each
 * list writes the same schema in a different SQL dialect. Any other step yields null. The patch
 * has no data statements, and apply only returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * In every step the CREATE TABLE statements come before the ALTER TABLE constraints, because each
 * foreign key needs its referenced table to exist; VPUser is not created here, so it must already
 * be present when these statements run.
 */
public class PublisherTopicSchema extends DbPatch {

  @Override
  public String getVersion() {
    // Version label reported for this patch, returned as a fixed string.
    return "20120208";
  }

  /**
   * The result is null, not an empty array, for any step outside one to five, so a caller must
   * handle a null statement list.
   */
  @Override
  protected PatchStatement[] getScripts() {
    // In every case ReplyToTopicID is NOT NULL while ReplyToContentID and TWPublisherTopicID allow
    // null, so each content row must reference a topic but need not reply to other content, and a
    // shape row may exist without a topic; ReplyToContentID points back into the content table
    // itself.
    switch (getStep()) {
    // Sequence-based dialect: the ID columns declare no generated value here, unlike the other
    // cases, so one sequence per table is created beside them, and the DiagramId index is a
    // separate statement at the end.
    case 1:
      // Constraint names such as FKTWPublishe549222 are the same in all five cases, so the
      // resulting schema carries identical constraint names whichever step runs.
      return PatchStatement.createStatements(new String[] {
              "CREATE SEQUENCE seq_TWPublisherTopic",
              "CREATE SEQUENCE seq_TWPublisherTopicContent",
              "CREATE SEQUENCE seq_TWPublisherTopicShape",
              "CREATE TABLE TWPublisherTopic (ID number(11) NOT NULL, AuthorId number(10) NOT NULL, DiagramId varchar2(255) NOT NULL, CreateDate date NOT NULL, Title varchar2(255) NOT NULL, PRIMARY KEY (ID))",
              "CREATE TABLE TWPublisherTopicContent (ID number(11) NOT NULL, AuthorId number(10) NOT NULL, ReplyToContentID number(11), ReplyToTopicID number(11) NOT NULL, Content clob NOT NULL, PostDate date NOT NULL, PRIMARY KEY (ID))",
              "CREATE TABLE TWPublisherTopicShape (Id number(11) NOT NULL, TWPublisherTopicID number(11), ShapeId varchar2(255) NOT NULL, PRIMARY KEY (Id))",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe549222 FOREIGN KEY (ReplyToTopicID) REFERENCES TWPublisherTopic (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe673993 FOREIGN KEY (ReplyToContentID) REFERENCES TWPublisherTopicContent (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe144727 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopic ADD CONSTRAINT FKTWPublishe777697 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopicShape ADD CONSTRAINT FKTWPublishe529986 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",
              "CREATE INDEX TWPublisherTopic_DiagramId ON TWPublisherTopic (DiagramId)"});
    // AUTO_INCREMENT ids with ENGINE=InnoDB, the storage engine that enforces foreign keys; the
    // DiagramId index is declared inline in CREATE TABLE, so this list has eight statements with
    // no CREATE INDEX, and each ALTER adds a named index together with its constraint.
    case 2:
      return PatchStatement.createStatements(new String[] {
              "CREATE TABLE TWPublisherTopic (ID int(11) NOT NULL AUTO_INCREMENT, AuthorId int(10) NOT NULL, DiagramId varchar(255) NOT NULL, CreateDate datetime NOT NULL, Title varchar(255) NOT NULL, PRIMARY KEY (ID), INDEX (DiagramId)) ENGINE=InnoDB",
              "CREATE TABLE TWPublisherTopicContent (ID int(11) NOT NULL AUTO_INCREMENT, AuthorId int(10) NOT NULL, ReplyToContentID int(11), ReplyToTopicID int(11) NOT NULL, Content text NOT NULL, PostDate datetime NOT NULL, PRIMARY KEY (ID)) ENGINE=InnoDB",
              "CREATE TABLE TWPublisherTopicShape (Id int(11) NOT NULL AUTO_INCREMENT, TWPublisherTopicID int(11), ShapeId varchar(255) NOT NULL, PRIMARY KEY (Id)) ENGINE=InnoDB",
              "ALTER TABLE TWPublisherTopicContent ADD INDEX FKTWPublishe549222 (ReplyToTopicID), ADD CONSTRAINT FKTWPublishe549222 FOREIGN KEY (ReplyToTopicID) REFERENCES TWPublisherTopic (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD INDEX FKTWPublishe673993 (ReplyToContentID), ADD CONSTRAINT FKTWPublishe673993 FOREIGN KEY (ReplyToContentID) REFERENCES TWPublisherTopicContent (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD INDEX FKTWPublishe144727 (AuthorId), ADD CONSTRAINT FKTWPublishe144727 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopic ADD INDEX FKTWPublishe777697 (AuthorId), ADD CONSTRAINT FKTWPublishe777697 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopicShape ADD INDEX FKTWPublishe529986 (TWPublisherTopicID), ADD CONSTRAINT FKTWPublishe529986 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)"});
    // IDENTITY ids; the nullable columns ReplyToContentID and TWPublisherTopicID are marked NULL
    // explicitly, whereas the other cases leave nullability implicit.
    case 3:
      return PatchStatement.createStatements(new String[] {
              "CREATE TABLE TWPublisherTopic (ID int IDENTITY NOT NULL, AuthorId int NOT NULL, DiagramId varchar(255) NOT NULL, CreateDate datetime NOT NULL, Title varchar(255) NOT NULL, PRIMARY KEY (ID))",
              "CREATE TABLE TWPublisherTopicContent (ID int IDENTITY NOT NULL, AuthorId int NOT NULL, ReplyToContentID int NULL, ReplyToTopicID int NOT NULL, Content text NOT NULL, PostDate datetime NOT NULL, PRIMARY KEY (ID))",
              "CREATE TABLE TWPublisherTopicShape (Id int IDENTITY NOT NULL, TWPublisherTopicID int NULL, ShapeId varchar(255) NOT NULL, PRIMARY KEY (Id))",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe549222 FOREIGN KEY (ReplyToTopicID) REFERENCES TWPublisherTopic (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe673993 FOREIGN KEY (ReplyToContentID) REFERENCES TWPublisherTopicContent (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe144727 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopic ADD CONSTRAINT FKTWPublishe777697 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopicShape ADD CONSTRAINT FKTWPublishe529986 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",
              "CREATE INDEX TWPublisherTopic_DiagramId ON TWPublisherTopic (DiagramId)"});
    // SERIAL ids with int4 for the referencing columns, and timestamp(7) for both CreateDate and
    // PostDate.
    case 4:
      return PatchStatement.createStatements(new String[] {
              "CREATE TABLE TWPublisherTopic (ID  SERIAL NOT NULL, AuthorId int4 NOT NULL, DiagramId varchar(255) NOT NULL, CreateDate timestamp(7) NOT NULL, Title varchar(255) NOT NULL, PRIMARY KEY (ID))",
              "CREATE TABLE TWPublisherTopicContent (ID  SERIAL NOT NULL, AuthorId int4 NOT NULL, ReplyToContentID int4, ReplyToTopicID int4 NOT NULL, Content text NOT NULL, PostDate timestamp(7) NOT NULL, PRIMARY KEY (ID))",
              "CREATE TABLE TWPublisherTopicShape (Id  SERIAL NOT NULL, TWPublisherTopicID int4, ShapeId varchar(255) NOT NULL, PRIMARY KEY (Id))",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe549222 FOREIGN KEY (ReplyToTopicID) REFERENCES TWPublisherTopic (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe673993 FOREIGN KEY (ReplyToContentID) REFERENCES TWPublisherTopicContent (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe144727 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopic ADD CONSTRAINT FKTWPublishe777697 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopicShape ADD CONSTRAINT FKTWPublishe529986 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",
              "CREATE INDEX TWPublisherTopic_DiagramId ON TWPublisherTopic (DiagramId)"});
    // Ids are GENERATED BY DEFAULT AS IDENTITY, so an insert may still supply its own ID value;
    // Content uses clob here, as in the sequence-based case.
    case 5:
      return PatchStatement.createStatements(new String[] {
              "CREATE TABLE TWPublisherTopic (ID integer GENERATED BY DEFAULT AS IDENTITY, AuthorId integer NOT NULL, DiagramId varchar(255) NOT NULL, CreateDate timestamp NOT NULL, Title varchar(255) NOT NULL, PRIMARY KEY (ID))",
              "CREATE TABLE TWPublisherTopicContent (ID integer GENERATED BY DEFAULT AS IDENTITY, AuthorId integer NOT NULL, ReplyToContentID integer, ReplyToTopicID integer NOT NULL, Content clob NOT NULL, PostDate timestamp NOT NULL, PRIMARY KEY (ID))",
              "CREATE TABLE TWPublisherTopicShape (Id integer GENERATED BY DEFAULT AS IDENTITY, TWPublisherTopicID integer, ShapeId varchar(255) NOT NULL, PRIMARY KEY (Id))",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe549222 FOREIGN KEY (ReplyToTopicID) REFERENCES TWPublisherTopic (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe673993 FOREIGN KEY (ReplyToContentID) REFERENCES TWPublisherTopicContent (ID)",
              "ALTER TABLE TWPublisherTopicContent ADD CONSTRAINT FKTWPublishe144727 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopic ADD CONSTRAINT FKTWPublishe777697 FOREIGN KEY (AuthorId) REFERENCES VPUser (id)",
              "ALTER TABLE TWPublisherTopicShape ADD CONSTRAINT FKTWPublishe529986 FOREIGN KEY (TWPublisherTopicID) REFERENCES TWPublisherTopic (ID)",
              "CREATE INDEX TWPublisherTopic_DiagramId ON TWPublisherTopic (DiagramId)" });
    // Reached for any step other than one to five.
    default:
      return null;
    }
  }

  /**
   * Returns null: this patch defines no data statements of its own.
   */
  @Override
  protected String[] getDataScripts() {
    return null;
  }

  /**
   * Returns true without touching the session, so everything this patch changes comes from the
   * statements in getScripts.
   */
  @Override
  protected boolean apply(PersistentSession session) throws PersistentException {
    return true;
  }

}
