/*
 * Adds a task-tracking schema to an existing database and strips three per-user columns from
 * VPUser, whose counterparts Name, Email and Active appear on the new VPUserInfo table. getScripts
 * supplies the DDL for whichever step number DbPatch reports. Each of the five steps holds the
 * same sixteen new tables, the new VPUser.VPUserInfoId column, fourteen foreign keys and the
 * lookup indexes, written in a different SQL syntax. getDataScripts links each VPUser to a
 * VPUserInfo row with the same id and drops the old columns. runPostWork runs a
 * CopyVPUserToUserInfo unit on the live session. Both data methods resolve a Hibernate dialect
 * from VPServerDesignPersistentManager's properties.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.hibernate.dialect.Dialect;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Every method here overrides a DbPatch hook. The class holds no fields, so each call rebuilds its
 * result from scratch. The only outside state it reads is getStep() and the persistent manager's
 * configuration, which keeps repeated calls consistent as long as those two do not change.
 */
public class TaskSchemaUpgrade extends DbPatch {

  /**
   * Reports the patch version as a fixed string. The value does not depend on getStep(), so all
   * five SQL variants below are known by the same version, and a database upgraded through any one
   * of them carries one identity.
   */
  @Override
  public String getVersion() {
    // A plain literal with nothing derived from it; editing it changes the version this patch
    // reports to its base class for every step at once.
    return "20131130";
  }

  /**
   * Chooses the DDL for the current step and wraps the raw SQL strings into PatchStatement objects
   * through PatchStatement.createStatements. The five variants differ in type names, key
   * generation, boolean defaults, identifier quoting and where indexes are declared. Table names,
   * column names and foreign key constraint names are identical across all of them, so code that
   * later refers to, say, FKVPUser819765 or TmTask.MilestoneId can use one name whichever step
   * built the schema.
   */
  @Override
  protected PatchStatement[] getScripts() {
    // getStep() comes from DbPatch. Every case returns directly, so there is no fall-through
    // between cases. Each list creates every table itself, so only one step's list fits a given
    // database; two lists run against the same database would collide on CREATE TABLE TmTask.
    switch (getStep()) {
      // Step 1 syntax uses number(n), nvarchar2 and clob types, booleans stored as number(1) with
      // 0 or 1 defaults, and Size and Read wrapped in double quotes so they are read as column
      // names. The Id columns have no generation clause. Instead, sixteen seq_ sequences, one per
      // new table, are created before any table, so new key values have to be drawn from those
      // sequences by whatever inserts rows.
      case 1:
        // Order inside the list matters. The VPUser column comes first, then the sequences, then
        // every CREATE TABLE, and only after that the ALTER TABLE foreign keys. Several keys point
        // forward: TmTask.MilestoneId references TmMilestone, which is created after TmTask.
        // FKVPUser819765 needs both VPUser.VPUserInfoId and VPUserInfo to exist. Indexes come
        // last. TmTag_Name_OrgId is unique, so a second tag with the same Name in OrgId 1 is
        // rejected, while the same name under OrgId 1 and OrgId 2 is allowed.
        return PatchStatement.createStatements(new String[] {
                "ALTER TABLE VPUser ADD VPUserInfoId number(11)",
                
                "CREATE SEQUENCE seq_TmTask",
                "CREATE SEQUENCE seq_TmAttachment",
                "CREATE SEQUENCE seq_TmTag",
                
                "CREATE SEQUENCE seq_TmFavorite",
                "CREATE SEQUENCE seq_TmMilestone",
                "CREATE SEQUENCE seq_TmMessage",
                
                "CREATE SEQUENCE seq_TmStory",
                "CREATE SEQUENCE seq_TmTaskTag",
                "CREATE SEQUENCE seq_TmDependOnTask",
                
                "CREATE SEQUENCE seq_TmFollower",
                "CREATE SEQUENCE seq_TmRepeativeSetting",
                "CREATE SEQUENCE seq_TmBucketFile",
                
                "CREATE SEQUENCE seq_VPUserInfo",
                "CREATE SEQUENCE seq_TmTaskDraftComment",
                "CREATE SEQUENCE seq_TmMessageStory",
                
                "CREATE SEQUENCE seq_TmStoryTag",
                "CREATE TABLE TmTask (Id number(11) NOT NULL, MilestoneId number(11) NOT NULL, UserInfoId number(11), Subject nvarchar2(255), Description clob, DueDate number(20), SubTaskListIndex number(11), ParentTaskId number(11), CreatedAt number(20) NOT NULL, CreatedBy number(11) NOT NULL, ModifiedAt number(20) NOT NULL, ModifiedBy number(11) NOT NULL, ExternalId varchar2(255), FromEmail varchar2(255), MilestoneListIndex number(11), Status number(6) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, VerifyBy number(11), MyTaskListIndex number(11), MyTaskScheduleType number(6) NOT NULL, RepeativeType number(6) DEFAULT 0 NOT NULL, RemindBefore number(11) DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmAttachment (Id number(11) NOT NULL, StoryId number(11), StoryIndex number(11), TaskId number(11), Name nvarchar2(255) NOT NULL, \"Size\" number(20) NOT NULL, FilePath varchar2(255) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, Deleted number(1) NOT NULL, ModifiedAt number(20) NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmTag (Id number(11) NOT NULL, Name nvarchar2(255) NOT NULL, Color varchar2(255), OrgId number(11) DEFAULT 1 NOT NULL, ModifiedAt number(20) NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmFavorite (Id number(11) NOT NULL, UserInfoId number(11) NOT NULL, Name nvarchar2(255), MilestoneId number(11), OrgId number(11) DEFAULT 1 NOT NULL, ModifiedAt number(20) NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMilestone (Id number(11) NOT NULL, Name nvarchar2(255), Description clob, Status number(6) NOT NULL, TwProjectId number(10) NOT NULL, ModifiedAt number(20) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, DefaultMilestone number(1) DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMessage (Id number(11) NOT NULL, ModifiedAt number(20) NOT NULL, SendToUserInfoId number(11) NOT NULL, SendFromUserInfoId number(11), Type number(6) NOT NULL, \"Read\" number(1) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, TaskId number(11) NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmStory (Id number(11) NOT NULL, TaskId number(11), LogBy number(11) NOT NULL, LogAt number(20) NOT NULL, Content clob, Type number(6) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, UserInfoId number(11), DueDate number(20), PRIMARY KEY (Id))",
                "CREATE TABLE TmTaskTag (Id number(11) NOT NULL, TaskId number(11) NOT NULL, TagId number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmDependOnTask (Id number(11) NOT NULL, DependsFromTaskId number(11) NOT NULL, DependsOnTaskId number(11) NOT NULL, Type number(6) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmFollower (Id number(11) NOT NULL, TaskId number(11) NOT NULL, UserInfoId number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmRepeativeSetting (Id number(11) NOT NULL, Weekday number(6) NOT NULL, Day number(6) NOT NULL, Month number(6) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, TaskId number(11) NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmBucketFile (Id number(11) NOT NULL, Name nvarchar2(255), CreateDate number(20) NOT NULL, \"Size\" number(20) NOT NULL, FilePath varchar2(255), UserInfoId number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE VPUserInfo (Id number(11) NOT NULL, Name varchar2(255), Email varchar2(255), Active number(1) DEFAULT 1 NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, ModifiedAt number(20) NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmTaskDraftComment (Id number(11) NOT NULL, UserInfoId number(11) NOT NULL, TaskId number(11) NOT NULL, Content clob, SavedAt number(20) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMessageStory (Id number(11) NOT NULL, MessageId number(11) NOT NULL, StoryId number(11) NOT NULL, OrgId number(11) NOT NULL, PRIMARY KEY (Id))",
                
                "CREATE TABLE TmStoryTag (Id number(11) NOT NULL, StoryId number(11) NOT NULL, TagId number(11) NOT NULL, OrgId number(11) NOT NULL, PRIMARY KEY (Id))",
                "ALTER TABLE TmStory ADD CONSTRAINT FKTmStory803061 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme916228 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmRepeativeSetting ADD CONSTRAINT FKTmRepeativ766587 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                
                "ALTER TABLE VPUser ADD CONSTRAINT FKVPUser819765 FOREIGN KEY (VPUserInfoId) REFERENCES VPUserInfo (Id)",
                "ALTER TABLE TmTaskTag ADD CONSTRAINT FKTmTaskTag956440 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmFollower ADD CONSTRAINT FKTmFollower721492 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                
                "ALTER TABLE TmDependOnTask ADD CONSTRAINT FKTmDependOn232832 FOREIGN KEY (DependsOnTaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmDependOnTask ADD CONSTRAINT FKTmDependOn619420 FOREIGN KEY (DependsFromTaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme95126 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
                
                "ALTER TABLE TmMessage ADD CONSTRAINT FKTmMessage836223 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask334430 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask339878 FOREIGN KEY (MilestoneId) REFERENCES TmMilestone (Id)",
                
                "ALTER TABLE TmMessageStory ADD CONSTRAINT FKTmMessageS736536 FOREIGN KEY (MessageId) REFERENCES TmMessage (Id)",
                "ALTER TABLE TmStoryTag ADD CONSTRAINT FKTmStoryTag789728 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
                "CREATE INDEX TmTask_Subject ON TmTask (Subject)",
                "CREATE INDEX TmTask_DueDate ON TmTask (DueDate)",
                "CREATE INDEX TmTask_MilestoneListIndex ON TmTask (MilestoneListIndex)",
                "CREATE INDEX TmTask_OrgId ON TmTask (OrgId)",
                "CREATE INDEX TmTask_MyTaskListIndex ON TmTask (MyTaskListIndex)",
                
                "CREATE INDEX TmAttachment_OrgId ON TmAttachment (OrgId)",
                "CREATE UNIQUE INDEX TmTag_Name_OrgId ON TmTag (Name, OrgId)",
                "CREATE INDEX TmTag_OrgId ON TmTag (OrgId)",
                "CREATE INDEX TmFavorite_OrgId ON TmFavorite (OrgId)",
                "CREATE INDEX TmMilestone_OrgId ON TmMilestone (OrgId)",
                "CREATE INDEX TmMessage_OrgId ON TmMessage (OrgId)",
                "CREATE INDEX TmStory_OrgId ON TmStory (OrgId)",
                "CREATE INDEX TmTaskTag_TaskId_TagId ON TmTaskTag (TaskId, TagId)",
                "CREATE INDEX TmTaskTag_OrgId ON TmTaskTag (OrgId)",
                "CREATE INDEX TmDependOnTask_OrgId ON TmDependOnTask (OrgId)",
                
                "CREATE INDEX TmFollower_OrgId ON TmFollower (OrgId)",
                "CREATE INDEX TmRepeativeSetting_OrgId ON TmRepeativeSetting (OrgId)",
                "CREATE INDEX TmBucketFile_OrgId ON TmBucketFile (OrgId)",
                "CREATE INDEX VPUserInfo_Email_OrgId ON VPUserInfo (Email, OrgId)",
                "CREATE INDEX VPUserInfo_OrgId ON VPUserInfo (OrgId)",
                
                "CREATE INDEX TmTaskDraftComment_OrgId ON TmTaskDraftComment (OrgId)",
                "CREATE INDEX TmMessageStory_OrgId ON TmMessageStory (OrgId)",
                "CREATE INDEX TmStoryTag_OrgId ON TmStoryTag (OrgId)"
        });
      // Step 2 syntax uses int(n), bigint(n) and smallint(n) with display widths, text for long
      // strings, and tinyint(1) booleans with true or false defaults. Ids are AUTO_INCREMENT, Size
      // and Read sit in backquotes, and every table ends with ENGINE=InnoDB. The single-column
      // OrgId and TmTask lookup indexes are declared inline as INDEX (...) inside each CREATE
      // TABLE rather than as separate named CREATE INDEX statements. They therefore carry no
      // explicit names here, unlike the TmX_OrgId names the other steps give them.
      case 2:
        // Each foreign key is added in one ALTER together with an ADD INDEX of the same name on
        // the referencing column, so the column gets an index with a known name as the constraint
        // is attached. Only three indexes remain as separate statements at the end: the unique
        // TmTag (Name, OrgId), the composite TmTaskTag (TaskId, TagId) and VPUserInfo (Email,
        // OrgId). The comma after the last string is legal in a Java array initializer and adds no
        // empty element.
        return PatchStatement
                .createStatements(new String[] {
                "ALTER TABLE VPUser ADD COLUMN VPUserInfoId int(11)",
                "CREATE TABLE TmTask (Id int(11) NOT NULL AUTO_INCREMENT, MilestoneId int(11) NOT NULL, UserInfoId int(11), Subject varchar(255), Description text, DueDate bigint(20), SubTaskListIndex int(11), ParentTaskId int(11), CreatedAt bigint(20) NOT NULL, CreatedBy int(11) NOT NULL, ModifiedAt bigint(20) NOT NULL, ModifiedBy int(11) NOT NULL, ExternalId varchar(255), FromEmail varchar(255), MilestoneListIndex int(11), Status smallint(6) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, VerifyBy int(11), MyTaskListIndex int(11), MyTaskScheduleType smallint(6) NOT NULL, RepeativeType smallint(6) DEFAULT 0 NOT NULL, RemindBefore int(11) DEFAULT 0 NOT NULL, PRIMARY KEY (Id), INDEX (Subject), INDEX (DueDate), INDEX (MilestoneListIndex), INDEX (OrgId), INDEX (MyTaskListIndex)) ENGINE=InnoDB",
                "CREATE TABLE TmAttachment (Id int(11) NOT NULL AUTO_INCREMENT, StoryId int(11), StoryIndex int(11), TaskId int(11), Name varchar(255) NOT NULL, `Size` bigint(20) NOT NULL, FilePath varchar(255) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, Deleted tinyint(1) NOT NULL, ModifiedAt bigint(20) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmTag (Id int(11) NOT NULL AUTO_INCREMENT, Name varchar(255) NOT NULL, Color varchar(255), OrgId int(11) DEFAULT 1 NOT NULL, ModifiedAt bigint(20) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmFavorite (Id int(11) NOT NULL AUTO_INCREMENT, UserInfoId int(11) NOT NULL, Name varchar(255), MilestoneId int(11), OrgId int(11) DEFAULT 1 NOT NULL, ModifiedAt bigint(20) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmMilestone (Id int(11) NOT NULL AUTO_INCREMENT, Name varchar(255), Description text, Status smallint(6) NOT NULL, TwProjectId int(10) NOT NULL, ModifiedAt bigint(20) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, DefaultMilestone tinyint(1) DEFAULT false NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmMessage (Id int(11) NOT NULL AUTO_INCREMENT, ModifiedAt bigint(20) NOT NULL, SendToUserInfoId int(11) NOT NULL, SendFromUserInfoId int(11), Type smallint(6) NOT NULL, `Read` tinyint(1) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, TaskId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmStory (Id int(11) NOT NULL AUTO_INCREMENT, TaskId int(11), LogBy int(11) NOT NULL, LogAt bigint(20) NOT NULL, Content text, Type smallint(6) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, UserInfoId int(11), DueDate bigint(20), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmTaskTag (Id int(11) NOT NULL AUTO_INCREMENT, TaskId int(11) NOT NULL, TagId int(11) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmDependOnTask (Id int(11) NOT NULL AUTO_INCREMENT, DependsFromTaskId int(11) NOT NULL, DependsOnTaskId int(11) NOT NULL, Type smallint(6) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmFollower (Id int(11) NOT NULL AUTO_INCREMENT, TaskId int(11) NOT NULL, UserInfoId int(11) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmRepeativeSetting (Id int(11) NOT NULL AUTO_INCREMENT, Weekday smallint(6) NOT NULL, Day smallint(6) NOT NULL, Month smallint(6) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, TaskId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmBucketFile (Id int(11) NOT NULL AUTO_INCREMENT, Name varchar(255), CreateDate bigint(20) NOT NULL, `Size` bigint(20) NOT NULL, FilePath varchar(255), UserInfoId int(11) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE VPUserInfo (Id int(11) NOT NULL AUTO_INCREMENT, Name varchar(255), Email varchar(255), Active tinyint(1) DEFAULT true NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, ModifiedAt bigint(20) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmTaskDraftComment (Id int(11) NOT NULL AUTO_INCREMENT, UserInfoId int(11) NOT NULL, TaskId int(11) NOT NULL, Content text, SavedAt bigint(20) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmMessageStory (Id int(11) NOT NULL AUTO_INCREMENT, MessageId int(11) NOT NULL, StoryId int(11) NOT NULL, OrgId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE TmStoryTag (Id int(11) NOT NULL AUTO_INCREMENT, StoryId int(11) NOT NULL, TagId int(11) NOT NULL, OrgId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "ALTER TABLE TmStory ADD INDEX FKTmStory803061 (TaskId), ADD CONSTRAINT FKTmStory803061 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmAttachment ADD INDEX FKTmAttachme916228 (TaskId), ADD CONSTRAINT FKTmAttachme916228 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmRepeativeSetting ADD INDEX FKTmRepeativ766587 (TaskId), ADD CONSTRAINT FKTmRepeativ766587 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE VPUser ADD INDEX FKVPUser819765 (VPUserInfoId), ADD CONSTRAINT FKVPUser819765 FOREIGN KEY (VPUserInfoId) REFERENCES VPUserInfo (Id)",
                "ALTER TABLE TmTaskTag ADD INDEX FKTmTaskTag956440 (TaskId), ADD CONSTRAINT FKTmTaskTag956440 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmFollower ADD INDEX FKTmFollower721492 (TaskId), ADD CONSTRAINT FKTmFollower721492 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmDependOnTask ADD INDEX FKTmDependOn232832 (DependsOnTaskId), ADD CONSTRAINT FKTmDependOn232832 FOREIGN KEY (DependsOnTaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmDependOnTask ADD INDEX FKTmDependOn619420 (DependsFromTaskId), ADD CONSTRAINT FKTmDependOn619420 FOREIGN KEY (DependsFromTaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmAttachment ADD INDEX FKTmAttachme95126 (StoryId), ADD CONSTRAINT FKTmAttachme95126 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
                "ALTER TABLE TmMessage ADD INDEX FKTmMessage836223 (TaskId), ADD CONSTRAINT FKTmMessage836223 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmTask ADD INDEX FKTmTask334430 (UserInfoId), ADD CONSTRAINT FKTmTask334430 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                "ALTER TABLE TmTask ADD INDEX FKTmTask339878 (MilestoneId), ADD CONSTRAINT FKTmTask339878 FOREIGN KEY (MilestoneId) REFERENCES TmMilestone (Id)",
                "ALTER TABLE TmMessageStory ADD INDEX FKTmMessageS736536 (MessageId), ADD CONSTRAINT FKTmMessageS736536 FOREIGN KEY (MessageId) REFERENCES TmMessage (Id)",
                "ALTER TABLE TmStoryTag ADD INDEX FKTmStoryTag789728 (StoryId), ADD CONSTRAINT FKTmStoryTag789728 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
                "CREATE UNIQUE INDEX TmTag_Name_OrgId ON TmTag (Name, OrgId)",
                "CREATE INDEX TmTaskTag_TaskId_TagId ON TmTaskTag (TaskId, TagId)",
                "CREATE INDEX VPUserInfo_Email_OrgId ON VPUserInfo (Email, OrgId)",
        });
      // Step 3 syntax uses int, bigint and smallint without widths, ntext for long text, and bit
      // booleans with 'true' or 'false' string defaults. Ids are IDENTITY, and Size and Read sit
      // in square brackets. VPUser.VPUserInfoId is declared NULL explicitly. In every step this
      // column is nullable, which lets the column be added to a table that already has rows before
      // any value has been written into it.
      case 3:
        // Apart from syntax, the list has the same shape as step 1 without the sequences: the
        // VPUser column, then the sixteen tables, then the fourteen foreign keys, then the
        // separately named CREATE INDEX statements. It again ends with a trailing comma that Java
        // ignores.
        return PatchStatement
                .createStatements(new String[] {
                "ALTER TABLE VPUser ADD VPUserInfoId int NULL",
                "CREATE TABLE TmTask (Id int IDENTITY NOT NULL, MilestoneId int NOT NULL, UserInfoId int, Subject nvarchar(255), Description ntext, DueDate bigint, SubTaskListIndex int, ParentTaskId int, CreatedAt bigint NOT NULL, CreatedBy int NOT NULL, ModifiedAt bigint NOT NULL, ModifiedBy int NOT NULL, ExternalId varchar(255), FromEmail varchar(255), MilestoneListIndex int, Status smallint NOT NULL, OrgId int DEFAULT 1 NOT NULL, VerifyBy int, MyTaskListIndex int, MyTaskScheduleType smallint NOT NULL, RepeativeType smallint DEFAULT 0 NOT NULL, RemindBefore int DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmAttachment (Id int IDENTITY NOT NULL, StoryId int, StoryIndex int, TaskId int, Name nvarchar(255) NOT NULL, [Size] bigint NOT NULL, FilePath varchar(255) NOT NULL, OrgId int DEFAULT 1 NOT NULL, Deleted bit NOT NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmTag (Id int IDENTITY NOT NULL, Name nvarchar(255) NOT NULL, Color varchar(255), OrgId int DEFAULT 1 NOT NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmFavorite (Id int IDENTITY NOT NULL, UserInfoId int NOT NULL, Name nvarchar(255), MilestoneId int, OrgId int DEFAULT 1 NOT NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMilestone (Id int IDENTITY NOT NULL, Name nvarchar(255), Description ntext, Status smallint NOT NULL, TwProjectId int NOT NULL, ModifiedAt bigint NOT NULL, OrgId int DEFAULT 1 NOT NULL, DefaultMilestone bit DEFAULT 'false' NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMessage (Id int IDENTITY NOT NULL, ModifiedAt bigint NOT NULL, SendToUserInfoId int NOT NULL, SendFromUserInfoId int, Type smallint NOT NULL, [Read] bit NOT NULL, OrgId int DEFAULT 1 NOT NULL, TaskId int NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmStory (Id int IDENTITY NOT NULL, TaskId int, LogBy int NOT NULL, LogAt bigint NOT NULL, Content ntext, Type smallint NOT NULL, OrgId int DEFAULT 1 NOT NULL, UserInfoId int, DueDate bigint, PRIMARY KEY (Id))",
                "CREATE TABLE TmTaskTag (Id int IDENTITY NOT NULL, TaskId int NOT NULL, TagId int NOT NULL, OrgId int DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmDependOnTask (Id int IDENTITY NOT NULL, DependsFromTaskId int NOT NULL, DependsOnTaskId int NOT NULL, Type smallint NOT NULL, OrgId int DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmFollower (Id int IDENTITY NOT NULL, TaskId int NOT NULL, UserInfoId int NOT NULL, OrgId int DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmRepeativeSetting (Id int IDENTITY NOT NULL, Weekday smallint NOT NULL, Day smallint NOT NULL, Month smallint NOT NULL, OrgId int DEFAULT 1 NOT NULL, TaskId int NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmBucketFile (Id int IDENTITY NOT NULL, Name nvarchar(255), CreateDate bigint NOT NULL, [Size] bigint NOT NULL, FilePath varchar(255), UserInfoId int NOT NULL, OrgId int DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE VPUserInfo (Id int IDENTITY NOT NULL, Name varchar(255), Email varchar(255), Active bit DEFAULT 'true' NOT NULL, OrgId int DEFAULT 1 NOT NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmTaskDraftComment (Id int IDENTITY NOT NULL, UserInfoId int NOT NULL, TaskId int NOT NULL, Content ntext, SavedAt bigint NOT NULL, OrgId int DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMessageStory (Id int IDENTITY NOT NULL, MessageId int NOT NULL, StoryId int NOT NULL, OrgId int NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmStoryTag (Id int IDENTITY NOT NULL, StoryId int NOT NULL, TagId int NOT NULL, OrgId int NOT NULL, PRIMARY KEY (Id))",
                "ALTER TABLE TmStory ADD CONSTRAINT FKTmStory803061 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme916228 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmRepeativeSetting ADD CONSTRAINT FKTmRepeativ766587 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE VPUser ADD CONSTRAINT FKVPUser819765 FOREIGN KEY (VPUserInfoId) REFERENCES VPUserInfo (Id)",
                "ALTER TABLE TmTaskTag ADD CONSTRAINT FKTmTaskTag956440 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmFollower ADD CONSTRAINT FKTmFollower721492 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmDependOnTask ADD CONSTRAINT FKTmDependOn232832 FOREIGN KEY (DependsOnTaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmDependOnTask ADD CONSTRAINT FKTmDependOn619420 FOREIGN KEY (DependsFromTaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme95126 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
                "ALTER TABLE TmMessage ADD CONSTRAINT FKTmMessage836223 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask334430 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask339878 FOREIGN KEY (MilestoneId) REFERENCES TmMilestone (Id)",
                "ALTER TABLE TmMessageStory ADD CONSTRAINT FKTmMessageS736536 FOREIGN KEY (MessageId) REFERENCES TmMessage (Id)",
                "ALTER TABLE TmStoryTag ADD CONSTRAINT FKTmStoryTag789728 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
                "CREATE INDEX TmTask_Subject ON TmTask (Subject)",
                "CREATE INDEX TmTask_DueDate ON TmTask (DueDate)",
                "CREATE INDEX TmTask_MilestoneListIndex ON TmTask (MilestoneListIndex)",
                "CREATE INDEX TmTask_OrgId ON TmTask (OrgId)",
                "CREATE INDEX TmTask_MyTaskListIndex ON TmTask (MyTaskListIndex)",
                "CREATE INDEX TmAttachment_OrgId ON TmAttachment (OrgId)",
                "CREATE UNIQUE INDEX TmTag_Name_OrgId ON TmTag (Name, OrgId)",
                "CREATE INDEX TmTag_OrgId ON TmTag (OrgId)",
                "CREATE INDEX TmFavorite_OrgId ON TmFavorite (OrgId)",
                "CREATE INDEX TmMilestone_OrgId ON TmMilestone (OrgId)",
                "CREATE INDEX TmMessage_OrgId ON TmMessage (OrgId)",
                "CREATE INDEX TmStory_OrgId ON TmStory (OrgId)",
                "CREATE INDEX TmTaskTag_TaskId_TagId ON TmTaskTag (TaskId, TagId)",
                "CREATE INDEX TmTaskTag_OrgId ON TmTaskTag (OrgId)",
                "CREATE INDEX TmDependOnTask_OrgId ON TmDependOnTask (OrgId)",
                "CREATE INDEX TmFollower_OrgId ON TmFollower (OrgId)",
                "CREATE INDEX TmRepeativeSetting_OrgId ON TmRepeativeSetting (OrgId)",
                "CREATE INDEX TmBucketFile_OrgId ON TmBucketFile (OrgId)",
                "CREATE INDEX VPUserInfo_Email_OrgId ON VPUserInfo (Email, OrgId)",
                "CREATE INDEX VPUserInfo_OrgId ON VPUserInfo (OrgId)",
                "CREATE INDEX TmTaskDraftComment_OrgId ON TmTaskDraftComment (OrgId)",
                "CREATE INDEX TmMessageStory_OrgId ON TmMessageStory (OrgId)",
                "CREATE INDEX TmStoryTag_OrgId ON TmStoryTag (OrgId)",
        });
      // Step 4 syntax uses int2, int4 and int8 types, text for long strings, and bool columns with
      // quoted 'true' or 'false' defaults. Ids are SERIAL, and Size and Read are double-quoted.
      // The first statement sits on the same line as the array opening, but it is still the VPUser
      // column addition that FKVPUser819765 depends on later in the list.
      case 4:
        // The order again runs from the column, to the tables, to the foreign keys, to the
        // indexes, so no constraint or index refers to a table or column that has not been created
        // by the time it runs.
        return PatchStatement
                .createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN VPUserInfoId int4",
                "CREATE TABLE TmTask (Id  SERIAL NOT NULL, MilestoneId int4 NOT NULL, UserInfoId int4, Subject varchar(255), Description text, DueDate int8, SubTaskListIndex int4, ParentTaskId int4, CreatedAt int8 NOT NULL, CreatedBy int4 NOT NULL, ModifiedAt int8 NOT NULL, ModifiedBy int4 NOT NULL, ExternalId varchar(255), FromEmail varchar(255), MilestoneListIndex int4, Status int2 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, VerifyBy int4, MyTaskListIndex int4, MyTaskScheduleType int2 NOT NULL, RepeativeType int2 DEFAULT 0 NOT NULL, RemindBefore int4 DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmAttachment (Id  SERIAL NOT NULL, StoryId int4, StoryIndex int4, TaskId int4, Name varchar(255) NOT NULL, \"Size\" int8 NOT NULL, FilePath varchar(255) NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Deleted bool NOT NULL, ModifiedAt int8 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmTag (Id  SERIAL NOT NULL, Name varchar(255) NOT NULL, Color varchar(255), OrgId int4 DEFAULT 1 NOT NULL, ModifiedAt int8 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmFavorite (Id  SERIAL NOT NULL, UserInfoId int4 NOT NULL, Name varchar(255), MilestoneId int4, OrgId int4 DEFAULT 1 NOT NULL, ModifiedAt int8 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMilestone (Id  SERIAL NOT NULL, Name varchar(255), Description text, Status int2 NOT NULL, TwProjectId int4 NOT NULL, ModifiedAt int8 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, DefaultMilestone bool DEFAULT 'false' NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMessage (Id  SERIAL NOT NULL, ModifiedAt int8 NOT NULL, SendToUserInfoId int4 NOT NULL, SendFromUserInfoId int4, Type int2 NOT NULL, \"Read\" bool NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, TaskId int4 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmStory (Id  SERIAL NOT NULL, TaskId int4, LogBy int4 NOT NULL, LogAt int8 NOT NULL, Content text, Type int2 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, UserInfoId int4, DueDate int8, PRIMARY KEY (Id))",
                "CREATE TABLE TmTaskTag (Id  SERIAL NOT NULL, TaskId int4 NOT NULL, TagId int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmDependOnTask (Id  SERIAL NOT NULL, DependsFromTaskId int4 NOT NULL, DependsOnTaskId int4 NOT NULL, Type int2 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmFollower (Id  SERIAL NOT NULL, TaskId int4 NOT NULL, UserInfoId int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmRepeativeSetting (Id  SERIAL NOT NULL, Weekday int2 NOT NULL, Day int2 NOT NULL, Month int2 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, TaskId int4 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmBucketFile (Id  SERIAL NOT NULL, Name varchar(255), CreateDate int8 NOT NULL, \"Size\" int8 NOT NULL, FilePath varchar(255), UserInfoId int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE VPUserInfo (Id  SERIAL NOT NULL, Name varchar(255), Email varchar(255), Active bool DEFAULT 'true' NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, ModifiedAt int8 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmTaskDraftComment (Id  SERIAL NOT NULL, UserInfoId int4 NOT NULL, TaskId int4 NOT NULL, Content text, SavedAt int8 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmMessageStory (Id  SERIAL NOT NULL, MessageId int4 NOT NULL, StoryId int4 NOT NULL, OrgId int4 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE TmStoryTag (Id  SERIAL NOT NULL, StoryId int4 NOT NULL, TagId int4 NOT NULL, OrgId int4 NOT NULL, PRIMARY KEY (Id))",
                "ALTER TABLE TmStory ADD CONSTRAINT FKTmStory803061 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme916228 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmRepeativeSetting ADD CONSTRAINT FKTmRepeativ766587 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE VPUser ADD CONSTRAINT FKVPUser819765 FOREIGN KEY (VPUserInfoId) REFERENCES VPUserInfo (Id)",
                "ALTER TABLE TmTaskTag ADD CONSTRAINT FKTmTaskTag956440 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmFollower ADD CONSTRAINT FKTmFollower721492 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmDependOnTask ADD CONSTRAINT FKTmDependOn232832 FOREIGN KEY (DependsOnTaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmDependOnTask ADD CONSTRAINT FKTmDependOn619420 FOREIGN KEY (DependsFromTaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme95126 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
                "ALTER TABLE TmMessage ADD CONSTRAINT FKTmMessage836223 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
                "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask334430 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask339878 FOREIGN KEY (MilestoneId) REFERENCES TmMilestone (Id)",
                "ALTER TABLE TmMessageStory ADD CONSTRAINT FKTmMessageS736536 FOREIGN KEY (MessageId) REFERENCES TmMessage (Id)",
                "ALTER TABLE TmStoryTag ADD CONSTRAINT FKTmStoryTag789728 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
                "CREATE INDEX TmTask_Subject ON TmTask (Subject)",
                "CREATE INDEX TmTask_DueDate ON TmTask (DueDate)",
                "CREATE INDEX TmTask_MilestoneListIndex ON TmTask (MilestoneListIndex)",
                "CREATE INDEX TmTask_OrgId ON TmTask (OrgId)",
                "CREATE INDEX TmTask_MyTaskListIndex ON TmTask (MyTaskListIndex)",
                "CREATE INDEX TmAttachment_OrgId ON TmAttachment (OrgId)",
                "CREATE UNIQUE INDEX TmTag_Name_OrgId ON TmTag (Name, OrgId)",
                "CREATE INDEX TmTag_OrgId ON TmTag (OrgId)",
                "CREATE INDEX TmFavorite_OrgId ON TmFavorite (OrgId)",
                "CREATE INDEX TmMilestone_OrgId ON TmMilestone (OrgId)",
                "CREATE INDEX TmMessage_OrgId ON TmMessage (OrgId)",
                "CREATE INDEX TmStory_OrgId ON TmStory (OrgId)",
                "CREATE INDEX TmTaskTag_TaskId_TagId ON TmTaskTag (TaskId, TagId)",
                "CREATE INDEX TmTaskTag_OrgId ON TmTaskTag (OrgId)",
                "CREATE INDEX TmDependOnTask_OrgId ON TmDependOnTask (OrgId)",
                "CREATE INDEX TmFollower_OrgId ON TmFollower (OrgId)",
                "CREATE INDEX TmRepeativeSetting_OrgId ON TmRepeativeSetting (OrgId)",
                "CREATE INDEX TmBucketFile_OrgId ON TmBucketFile (OrgId)",
                "CREATE INDEX VPUserInfo_Email_OrgId ON VPUserInfo (Email, OrgId)",
                "CREATE INDEX VPUserInfo_OrgId ON VPUserInfo (OrgId)",
                "CREATE INDEX TmTaskDraftComment_OrgId ON TmTaskDraftComment (OrgId)",
                "CREATE INDEX TmMessageStory_OrgId ON TmMessageStory (OrgId)",
                "CREATE INDEX TmStoryTag_OrgId ON TmStoryTag (OrgId)" });
      // Step 5 syntax uses integer, bigint and smallint types, clob for long text, and smallint
      // booleans with 0 or 1 defaults. Size and Read are double-quoted. Ids are declared GENERATED
      // BY DEFAULT AS IDENTITY, which lets an insert supply its own Id and generates one only when
      // none is given. That matters if existing rows are copied in with their ids kept.
      case 5:
        // This is the only case that calls createStatements with a second argument, false; the
        // other four use the one-argument form. Whatever that flag controls in PatchStatement
        // therefore applies differently to this step alone. The list also ends with a trailing
        // comma inside the braces, which adds no element.
        return PatchStatement
                .createStatements(new String[] {
    						"ALTER TABLE VPUser ADD COLUMN VPUserInfoId integer",
    						"CREATE TABLE TmTask (Id integer GENERATED BY DEFAULT AS IDENTITY, MilestoneId integer NOT NULL, UserInfoId integer, Subject varchar(255), Description clob, DueDate bigint, SubTaskListIndex integer, ParentTaskId integer, CreatedAt bigint NOT NULL, CreatedBy integer NOT NULL, ModifiedAt bigint NOT NULL, ModifiedBy integer NOT NULL, ExternalId varchar(255), FromEmail varchar(255), MilestoneListIndex integer, Status smallint NOT NULL, OrgId integer DEFAULT 1 NOT NULL, VerifyBy integer, MyTaskListIndex integer, MyTaskScheduleType smallint NOT NULL, RepeativeType smallint DEFAULT 0 NOT NULL, RemindBefore integer DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmAttachment (Id integer GENERATED BY DEFAULT AS IDENTITY, StoryId integer, StoryIndex integer, TaskId integer, Name varchar(255) NOT NULL, \"Size\" bigint NOT NULL, FilePath varchar(255) NOT NULL, OrgId integer DEFAULT 1 NOT NULL, Deleted smallint NOT NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmTag (Id integer GENERATED BY DEFAULT AS IDENTITY, Name varchar(255) NOT NULL, Color varchar(255), OrgId integer DEFAULT 1 NOT NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmFavorite (Id integer GENERATED BY DEFAULT AS IDENTITY, UserInfoId integer NOT NULL, Name varchar(255), MilestoneId integer, OrgId integer DEFAULT 1 NOT NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmMilestone (Id integer GENERATED BY DEFAULT AS IDENTITY, Name varchar(255), Description clob, Status smallint NOT NULL, TwProjectId integer NOT NULL, ModifiedAt bigint NOT NULL, OrgId integer DEFAULT 1 NOT NULL, DefaultMilestone smallint DEFAULT 0 NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmMessage (Id integer GENERATED BY DEFAULT AS IDENTITY, ModifiedAt bigint NOT NULL, SendToUserInfoId integer NOT NULL, SendFromUserInfoId integer, Type smallint NOT NULL, \"Read\" smallint NOT NULL, OrgId integer DEFAULT 1 NOT NULL, TaskId integer NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmStory (Id integer GENERATED BY DEFAULT AS IDENTITY, TaskId integer, LogBy integer NOT NULL, LogAt bigint NOT NULL, Content clob, Type smallint NOT NULL, OrgId integer DEFAULT 1 NOT NULL, UserInfoId integer, DueDate bigint, PRIMARY KEY (Id))",
    						"CREATE TABLE TmTaskTag (Id integer GENERATED BY DEFAULT AS IDENTITY, TaskId integer NOT NULL, TagId integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmDependOnTask (Id integer GENERATED BY DEFAULT AS IDENTITY, DependsFromTaskId integer NOT NULL, DependsOnTaskId integer NOT NULL, Type smallint NOT NULL, OrgId integer DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmFollower (Id integer GENERATED BY DEFAULT AS IDENTITY, TaskId integer NOT NULL, UserInfoId integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmRepeativeSetting (Id integer GENERATED BY DEFAULT AS IDENTITY, Weekday smallint NOT NULL, Day smallint NOT NULL, Month smallint NOT NULL, OrgId integer DEFAULT 1 NOT NULL, TaskId integer NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmBucketFile (Id integer GENERATED BY DEFAULT AS IDENTITY, Name varchar(255), CreateDate bigint NOT NULL, \"Size\" bigint NOT NULL, FilePath varchar(255), UserInfoId integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE VPUserInfo (Id integer GENERATED BY DEFAULT AS IDENTITY, Name varchar(255), Email varchar(255), Active smallint DEFAULT 1 NOT NULL, OrgId integer DEFAULT 1 NOT NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmTaskDraftComment (Id integer GENERATED BY DEFAULT AS IDENTITY, UserInfoId integer NOT NULL, TaskId integer NOT NULL, Content clob, SavedAt bigint NOT NULL, OrgId integer DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmMessageStory (Id integer GENERATED BY DEFAULT AS IDENTITY, MessageId integer NOT NULL, StoryId integer NOT NULL, OrgId integer NOT NULL, PRIMARY KEY (Id))",
    						"CREATE TABLE TmStoryTag (Id integer GENERATED BY DEFAULT AS IDENTITY, StoryId integer NOT NULL, TagId integer NOT NULL, OrgId integer NOT NULL, PRIMARY KEY (Id))",
    						"ALTER TABLE TmStory ADD CONSTRAINT FKTmStory803061 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
    						"ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme916228 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
    						"ALTER TABLE TmRepeativeSetting ADD CONSTRAINT FKTmRepeativ766587 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
    						"ALTER TABLE VPUser ADD CONSTRAINT FKVPUser819765 FOREIGN KEY (VPUserInfoId) REFERENCES VPUserInfo (Id)",
    						"ALTER TABLE TmTaskTag ADD CONSTRAINT FKTmTaskTag956440 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
    						"ALTER TABLE TmFollower ADD CONSTRAINT FKTmFollower721492 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
    						"ALTER TABLE TmDependOnTask ADD CONSTRAINT FKTmDependOn232832 FOREIGN KEY (DependsOnTaskId) REFERENCES TmTask (Id)",
    						"ALTER TABLE TmDependOnTask ADD CONSTRAINT FKTmDependOn619420 FOREIGN KEY (DependsFromTaskId) REFERENCES TmTask (Id)",
    						"ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme95126 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
    						"ALTER TABLE TmMessage ADD CONSTRAINT FKTmMessage836223 FOREIGN KEY (TaskId) REFERENCES TmTask (Id)",
    						"ALTER TABLE TmTask ADD CONSTRAINT FKTmTask334430 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
    						"ALTER TABLE TmTask ADD CONSTRAINT FKTmTask339878 FOREIGN KEY (MilestoneId) REFERENCES TmMilestone (Id)",
    						"ALTER TABLE TmMessageStory ADD CONSTRAINT FKTmMessageS736536 FOREIGN KEY (MessageId) REFERENCES TmMessage (Id)",
    						"ALTER TABLE TmStoryTag ADD CONSTRAINT FKTmStoryTag789728 FOREIGN KEY (StoryId) REFERENCES TmStory (Id)",
    						
    						"CREATE INDEX TmTask_Subject ON TmTask (Subject)",
    						"CREATE INDEX TmTask_DueDate ON TmTask (DueDate)",
    						"CREATE INDEX TmTask_MilestoneListIndex ON TmTask (MilestoneListIndex)",
    						"CREATE INDEX TmTask_OrgId ON TmTask (OrgId)",
    						"CREATE INDEX TmTask_MyTaskListIndex ON TmTask (MyTaskListIndex)",
    						
    						"CREATE INDEX TmAttachment_OrgId ON TmAttachment (OrgId)",
    						"CREATE UNIQUE INDEX TmTag_Name_OrgId ON TmTag (Name, OrgId)",
    						"CREATE INDEX TmTag_OrgId ON TmTag (OrgId)",
    						"CREATE INDEX TmFavorite_OrgId ON TmFavorite (OrgId)",
    						"CREATE INDEX TmMilestone_OrgId ON TmMilestone (OrgId)",
    						"CREATE INDEX TmMessage_OrgId ON TmMessage (OrgId)",
    						"CREATE INDEX TmStory_OrgId ON TmStory (OrgId)",
    						"CREATE INDEX TmTaskTag_TaskId_TagId ON TmTaskTag (TaskId, TagId)",
    						"CREATE INDEX TmTaskTag_OrgId ON TmTaskTag (OrgId)",
    						"CREATE INDEX TmDependOnTask_OrgId ON TmDependOnTask (OrgId)",
    						"CREATE INDEX TmFollower_OrgId ON TmFollower (OrgId)",
    						"CREATE INDEX TmRepeativeSetting_OrgId ON TmRepeativeSetting (OrgId)",
    						"CREATE INDEX TmBucketFile_OrgId ON TmBucketFile (OrgId)",
    						"CREATE INDEX VPUserInfo_Email_OrgId ON VPUserInfo (Email, OrgId)",
    						"CREATE INDEX VPUserInfo_OrgId ON VPUserInfo (OrgId)",
    						"CREATE INDEX TmTaskDraftComment_OrgId ON TmTaskDraftComment (OrgId)",
    						"CREATE INDEX TmMessageStory_OrgId ON TmMessageStory (OrgId)",
    						"CREATE INDEX TmStoryTag_OrgId ON TmStoryTag (OrgId)",}, false);

      // Any step number outside 1 to 5, including zero or a negative value, falls through to here.
      default:
        // Returns null, not an empty array, so any code that consumes getScripts must treat null
        // as having no statements for that step.
        return null;
    }
  }

  /**
   * Builds four plain SQL strings and returns them in a fixed order: the link update first, then
   * three column drops on VPUser. The update sets VPUserInfoId to the row's own id, so a VPUser
   * with id 7 ends up with VPUserInfoId 7. FKVPUser819765 then holds only if VPUserInfo has a row
   * with Id 7. Dropping name, email and active discards those VPUser values, so any copy of them
   * into VPUserInfo has to be done before the last three statements run.
   */
  @Override
  protected String[] getDataScripts() {
    //Point each VPUser at the VPUserInfo row with the same id, then drop the moved columns
    Dialect dialect = null;
    // The dialect is used here only to pass each table and column name through dialect.quote
    // before the names are concatenated into the statements.
    try {
      // Dialect.getDialect picks the Hibernate dialect named in the properties held by
      // VPServerDesignPersistentManager.instance(). runPostWork repeats the same lookup.
      dialect = Dialect.getDialect(VPServerDesignPersistentManager.instance().getProperties());
    } catch (PersistentException e1) {
      // getDataScripts declares no checked exceptions, so a PersistentException from the lookup
      // leaves as an unchecked RuntimeException carrying a fixed message.
      throw new RuntimeException("Fail to get dialect from configuration");
    }
    // Has no WHERE clause, so every VPUser row is updated, including any row whose VPUserInfoId
    // was already set. Each row reads its own id, so no two rows receive the same VPUserInfoId.
    String copyUserSQL = "update " + dialect.quote("VPUser") + " set " + dialect.quote("VPUserInfoId")
            + "=" + dialect.quote("id");
    // First of three separate ALTER statements; each removes one column, so the three can succeed
    // or fail one by one.
    String dropColumn1SQL = "alter table " + dialect.quote("VPUser") + " drop column "
            + dialect.quote("name");
    // Removes the email column the same way as name above.
    String dropColumn2SQL = "alter table " + dialect.quote("VPUser") + " drop column "
            + dialect.quote("email");
    // Removes the active column, the last of the three VPUser fields dropped here.
    String dropColumn3SQL = "alter table " + dialect.quote("VPUser") + " drop column "
            + dialect.quote("active");
    // A new array is created on each call, in the order update, drop name, drop email, drop
    // active. The update reads only id and VPUserInfoId, so it does not depend on the dropped
    // columns. The drops could be reordered among themselves without changing the result.
    return new String[] { copyUserSQL, dropColumn1SQL, dropColumn2SQL, dropColumn3SQL };
  }

  /**
   * Does the work that needs a live connection. It resolves the dialect and captures the current
   * time in milliseconds once. It then hands both, together with this patch, to a
   * CopyVPUserToUserInfo instance that session.doWork runs. The method returns whatever DbPatch's
   * own runPostWork returns for the same session, so the base-class post work still runs after the
   * copy.
   */
  @Override
  protected boolean runPostWork(PersistentSession session) throws PersistentException {
    // Unlike in getDataScripts, a PersistentException from this lookup is not caught; it
    // propagates through the method's declared throws clause to the caller.
    Dialect dialect = Dialect
            .getDialect(VPServerDesignPersistentManager.instance().getProperties());
    // Taken once, before the work starts, so the work receives a single fixed value however long
    // it runs.
    long now = System.currentTimeMillis();
    //Copy all VPUser to VPUserInfo and link the objects
    session.doWork(new CopyVPUserToUserInfo(this, dialect, now));
    // Reached only if doWork returns normally; if the copy throws, the base-class post work is
    // skipped and the exception propagates.
    return super.runPostWork(session);
  }

  /**
   * Reports success without touching the session. In this class, schema and data changes go
   * through getScripts, getDataScripts and runPostWork instead.
   */
  @Override
  protected boolean apply(PersistentSession session) throws PersistentException {
    // The constant true means this override never signals failure, whatever the state of the
    // database.
    return true;
  }
}
