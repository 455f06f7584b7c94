/*
 * Creates a user story log table plus tag and member tables that hang off each log entry, using
 * the statement list for the database dialect chosen by the patch step. Every table carries an
 * OrgId that defaults to 1 and is indexed. Tags and members point to their log entry through
 * foreign keys, and each log entry may point to a row of UxUserStory, which must already exist. No
 * data scripts are supplied, and apply reports success without touching the session.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class UxUserStoryLogUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		// The letter suffix separates this identifier from those of the other patches in this
		// package that share its prefix.
		return "20151120b";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Within each dialect the tables are created before any foreign key is added, because each
		// constraint needs its referenced table in place. The link columns UxUserStoryId and
		// UxUserStoryLogId are nullable, so a row may exist without a parent. Steps beyond 5
		// return null.
		switch(getStep()) {
		// Oracle Ids are plain NOT NULL numbers with no self-generating default, unlike the other
		// dialects, and one sequence per table is created first. LogAt is a 20-digit number, while
		// the ids use 11 digits, and the two content columns are clob.
		case 1:
			// For Oracle database
			return PatchStatement.createStatements(new String[]{
				"CREATE SEQUENCE seq_UxUserStoryLog",
				"CREATE SEQUENCE seq_UxUserStoryLogTag",
				"CREATE SEQUENCE seq_UxUserStoryLogMember",
				"CREATE TABLE UxUserStoryLog (Id number(11) NOT NULL, UxUserStoryId number(11), OrgId number(11) DEFAULT 1 NOT NULL, LogBy number(11) NOT NULL, LogAt number(20) NOT NULL, Content clob, Type number(6) NOT NULL, UseCaseStatementId number(11), UseCaseId number(11), MilestoneId number(11), SprintId number(11), FromUseCaseId number(11), FromContent clob, FromMilestoneId number(11), ReferenceId number(11), RefType number(6), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryLogTag (Id number(11) NOT NULL, UxUserStoryLogId number(11), OrgId number(11) DEFAULT 1 NOT NULL, TagId number(11) NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryLogMember (Id number(11) NOT NULL, UxUserStoryLogId number(11), OrgId number(11) DEFAULT 1 NOT NULL, UserInfoId number(11) NOT NULL, PRIMARY KEY (Id))",
				"CREATE INDEX UxUserStoryLog_OrgId ON UxUserStoryLog (OrgId)",
				"CREATE INDEX UxUserStoryLogTag_OrgId ON UxUserStoryLogTag (OrgId)",
				"CREATE INDEX UxUserStoryLogMember_OrgId ON UxUserStoryLogMember (OrgId)",
				"ALTER TABLE UxUserStoryLogTag ADD CONSTRAINT FKUxUserStor329728 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLogMember ADD CONSTRAINT FKUxUserStor786936 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLog ADD CONSTRAINT FKUxUserStor645289 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)"});
		// MySQL declares the OrgId index inline in each CREATE TABLE and adds a named index on
		// each foreign key column in the same statement as its constraint. InnoDB is required
		// because MyISAM tables do not enforce foreign keys.
		case 2:
			// For MySQL database
			return PatchStatement.createStatements(new String[]{
				"CREATE TABLE UxUserStoryLog (Id int(11) NOT NULL AUTO_INCREMENT, UxUserStoryId int(11), OrgId int(11) DEFAULT 1 NOT NULL, LogBy int(11) NOT NULL, LogAt bigint(20) NOT NULL, Content text, Type smallint(6) NOT NULL, UseCaseStatementId int(11), UseCaseId int(11), MilestoneId int(11), SprintId int(11), FromUseCaseId int(11), FromContent text, FromMilestoneId int(11), ReferenceId int(11), RefType smallint(6), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxUserStoryLogTag (Id int(11) NOT NULL AUTO_INCREMENT, UxUserStoryLogId int(11), OrgId int(11) DEFAULT 1 NOT NULL, TagId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxUserStoryLogMember (Id int(11) NOT NULL AUTO_INCREMENT, UxUserStoryLogId int(11), OrgId int(11) DEFAULT 1 NOT NULL, UserInfoId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"ALTER TABLE UxUserStoryLogTag ADD INDEX FKUxUserStor329728 (UxUserStoryLogId), ADD CONSTRAINT FKUxUserStor329728 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLogMember ADD INDEX FKUxUserStor786936 (UxUserStoryLogId), ADD CONSTRAINT FKUxUserStor786936 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLog ADD INDEX FKUxUserStor645289 (UxUserStoryId), ADD CONSTRAINT FKUxUserStor645289 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)"});
		// MS SQL marks nullable columns NULL explicitly and uses IDENTITY for Ids and ntext for
		// the two content columns. As in the Oracle, Postgres and standard lists, the OrgId
		// indexes are separate named statements.
		case 3:
			// For MS SQL database
			return PatchStatement.createStatements(new String[]{
				"CREATE TABLE UxUserStoryLog (Id int IDENTITY NOT NULL, UxUserStoryId int NULL, OrgId int DEFAULT 1 NOT NULL, LogBy int NOT NULL, LogAt bigint NOT NULL, Content ntext NULL, Type smallint NOT NULL, UseCaseStatementId int NULL, UseCaseId int NULL, MilestoneId int NULL, SprintId int NULL, FromUseCaseId int NULL, FromContent ntext NULL, FromMilestoneId int NULL, ReferenceId int NULL, RefType smallint NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryLogTag (Id int IDENTITY NOT NULL, UxUserStoryLogId int NULL, OrgId int DEFAULT 1 NOT NULL, TagId int NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryLogMember (Id int IDENTITY NOT NULL, UxUserStoryLogId int NULL, OrgId int DEFAULT 1 NOT NULL, UserInfoId int NOT NULL, PRIMARY KEY (Id))",
				"CREATE INDEX UxUserStoryLog_OrgId ON UxUserStoryLog (OrgId)",
				"CREATE INDEX UxUserStoryLogTag_OrgId ON UxUserStoryLogTag (OrgId)",
				"CREATE INDEX UxUserStoryLogMember_OrgId ON UxUserStoryLogMember (OrgId)",
				"ALTER TABLE UxUserStoryLogTag ADD CONSTRAINT FKUxUserStor329728 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLogMember ADD CONSTRAINT FKUxUserStor786936 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLog ADD CONSTRAINT FKUxUserStor645289 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)"});
		// Postgres SERIAL gives each Id an implicit sequence default. int8 keeps LogAt 64-bit,
		// while the other ids are 32-bit int4 and the type columns are int2.
		case 4:
			// For Postgre SQL database
			return PatchStatement.createStatements(new String[]{
				"CREATE TABLE UxUserStoryLog (Id  SERIAL NOT NULL, UxUserStoryId int4, OrgId int4 DEFAULT 1 NOT NULL, LogBy int4 NOT NULL, LogAt int8 NOT NULL, Content text, Type int2 NOT NULL, UseCaseStatementId int4, UseCaseId int4, MilestoneId int4, SprintId int4, FromUseCaseId int4, FromContent text, FromMilestoneId int4, ReferenceId int4, RefType int2, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryLogTag (Id  SERIAL NOT NULL, UxUserStoryLogId int4, OrgId int4 DEFAULT 1 NOT NULL, TagId int4 NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryLogMember (Id  SERIAL NOT NULL, UxUserStoryLogId int4, OrgId int4 DEFAULT 1 NOT NULL, UserInfoId int4 NOT NULL, PRIMARY KEY (Id))",
				"CREATE INDEX UxUserStoryLog_OrgId ON UxUserStoryLog (OrgId)",
				"CREATE INDEX UxUserStoryLogTag_OrgId ON UxUserStoryLogTag (OrgId)",
				"CREATE INDEX UxUserStoryLogMember_OrgId ON UxUserStoryLogMember (OrgId)",
				"ALTER TABLE UxUserStoryLogTag ADD CONSTRAINT FKUxUserStor329728 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLogMember ADD CONSTRAINT FKUxUserStor786936 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLog ADD CONSTRAINT FKUxUserStor645289 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)"});
		// GENERATED BY DEFAULT AS IDENTITY fills Id on insert but still accepts an explicit value.
		// The content columns are clob, as in Oracle.
		case 5:
			// For databases with standard identity columns
			return PatchStatement.createStatements(new String[]{
				"CREATE TABLE UxUserStoryLog (Id integer GENERATED BY DEFAULT AS IDENTITY, UxUserStoryId integer, OrgId integer DEFAULT 1 NOT NULL, LogBy integer NOT NULL, LogAt bigint NOT NULL, Content clob, Type smallint NOT NULL, UseCaseStatementId integer, UseCaseId integer, MilestoneId integer, SprintId integer, FromUseCaseId integer, FromContent clob, FromMilestoneId integer, ReferenceId integer, RefType smallint, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryLogTag (Id integer GENERATED BY DEFAULT AS IDENTITY, UxUserStoryLogId integer, OrgId integer DEFAULT 1 NOT NULL, TagId integer NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryLogMember (Id integer GENERATED BY DEFAULT AS IDENTITY, UxUserStoryLogId integer, OrgId integer DEFAULT 1 NOT NULL, UserInfoId integer NOT NULL, PRIMARY KEY (Id))",
				"CREATE INDEX UxUserStoryLog_OrgId ON UxUserStoryLog (OrgId)",
				"CREATE INDEX UxUserStoryLogTag_OrgId ON UxUserStoryLogTag (OrgId)",
				"CREATE INDEX UxUserStoryLogMember_OrgId ON UxUserStoryLogMember (OrgId)",
				"ALTER TABLE UxUserStoryLogTag ADD CONSTRAINT FKUxUserStor329728 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLogMember ADD CONSTRAINT FKUxUserStor786936 FOREIGN KEY (UxUserStoryLogId) REFERENCES UxUserStoryLog (Id)",
				"ALTER TABLE UxUserStoryLog ADD CONSTRAINT FKUxUserStor645289 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)"});
		}
		return null;
	}

	/**
	 * No rows need copying or filling, because all three tables start empty.
	 */
	@Override
	protected String[] getDataScripts() {
		// None
		return null;
	}

	/**
	 * Nothing beyond the schema statements is done here; the session goes unused and the result is
	 * always true.
	 */
	@Override
	protected boolean apply(PersistentSession pSession) throws PersistentException {
		return true;
	}

}
