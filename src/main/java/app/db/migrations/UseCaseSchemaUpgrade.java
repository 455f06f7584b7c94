/*
 * Builds the schema for use cases, user stories with their confirmations and conversations,
 * sprints, sprint members, tags, tag links, use case statements and referenced diagrams, giving
 * the same eleven tables, their indexes and eight foreign keys in five SQL dialects. getScripts
 * picks one statement array by the step number from getStep() and wraps it through
 * PatchStatement.createStatements; any other step yields null. getDataScripts adds no row data and
 * apply only returns true, so the whole effect lies in the DDL arrays. Within each array, tables
 * come first, then indexes, then foreign keys, because a constraint can only name tables that
 * already exist.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Creates the Ux tables for use cases, user stories, sprints, tags and referenced diagrams.
 */
public class UseCaseSchemaUpgrade extends DbPatch {

	/**
	 * Returns a constant literal, so every call reports the same version for this patch whatever
	 * step or session is in play; nothing in this class reads, splits or compares it.
	 */
	@Override
	public String getVersion() {
		// The literal is returned as written, with no formatting, lookup or dependence on the
		// dialect chosen in getScripts.
		return "20151120a";
	}

	/**
	 * Picks the DDL for one dialect from getStep() and passes that array to
	 * PatchStatement.createStatements, returning the result directly. The five cases describe the
	 * same eleven tables with the same columns, nullability, unique keys and constraint names, and
	 * differ in type names, id generation, boolean encoding and quoting, so a column change must
	 * be repeated in every case. Each unique index pairs OrgId with a per-entity number: two
	 * UxUseCase rows with OrgId 1 and UseCaseId 7 collide, while OrgId 2 with UseCaseId 7 is
	 * accepted. UxSprintMember, UxUserStoryTag, UxSprintMemberUserStory and UxReferencedDiagram
	 * have no unique key beyond the primary key.
	 */
	@Override
	protected PatchStatement[] getScripts() {
		// one statement set per database dialect
		switch (getStep()) {
		// Relies on number, nvarchar2, varchar2 and clob, with no generated ids: each Id is NOT
		// NULL with no default, so an insert must give one, taken from the sequence named after
		// its table. Flags such as DesignPropertyOutdated and Deleted are number(1) holding 0 or
		// 1, and Outdated defaults to 1. The eight foreign keys link UxUserStory to UxUseCase and
		// UxSprint; the confirmation, conversation, tag and sprint-member link tables to
		// UxUserStory; UxSprintMember to UxSprint; and UxSprintMemberUserStory to UxSprintMember.
		// UxUserStoryTag.TagId and UxUseCaseStatement.UseCaseId carry no constraint, so their
		// values are not checked against any table.
		case 1: return PatchStatement.createStatements(new String[] {
				// this dialect creates the ids through one sequence per table
				"CREATE SEQUENCE seq_UxUseCase",
				"CREATE SEQUENCE seq_UxUserStory",
				"CREATE SEQUENCE seq_UxUserStoryConfirmation",
				"CREATE SEQUENCE seq_UxUserStoryConversation",
				"CREATE SEQUENCE seq_UxSprint",
				"CREATE SEQUENCE seq_UxSprintMember",
				"CREATE SEQUENCE seq_UxTag",
				"CREATE SEQUENCE seq_UxUserStoryTag",
				"CREATE SEQUENCE seq_UxSprintMemberUserStory",
				"CREATE SEQUENCE seq_UxUseCaseStatement",
				"CREATE SEQUENCE seq_UxReferencedDiagram",

				"CREATE TABLE UxUseCase (Id number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, Name nvarchar2(255), Description clob, TwProjectId varchar2(16), ModelId varchar2(16), UseCaseId number(11) NOT NULL, SyncWithVPP char(1) NOT NULL, AuthorUserInfoId number(11), ModifiedAt number(20) NOT NULL, PrimaryActors nvarchar2(255), DesignPropertyOutdated number(1) NOT NULL, Deleted number(1) DEFAULT 0 NOT NULL, TwBranchId varchar2(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStory (Id number(11) NOT NULL, UxSprintId number(11), UxUseCaseId number(11), OrgId number(11) DEFAULT 1 NOT NULL, UserStoryId number(11) NOT NULL, Name nvarchar2(255), Description clob, Status number(6) NOT NULL, MilestoneId number(11), UseCaseListIndex number(11) NOT NULL, ModifiedAt number(20) NOT NULL, SprintListIndex number(11), CompletedAt number(20) NOT NULL, TwProjectId varchar2(16), ModelId varchar2(16), UserId varchar2(64), DesignPropertyOutdated number(1) NOT NULL, UseCaseStatementId number(11), UseCaseStatementListIndex number(11), Deleted number(1) DEFAULT 0 NOT NULL, TwBranchId varchar2(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryConfirmation (Id number(11) NOT NULL, UxUserStoryId number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, Name clob, Confirmed number(1) NOT NULL, UserStoryListIndex number(11) NOT NULL, ModifiedAt number(20) NOT NULL, ConfirmationId number(11) NOT NULL, ModelId varchar2(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryConversation (Id number(11) NOT NULL, UxUserStoryId number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, Name clob, Indent number(11) DEFAULT 0 NOT NULL, UserStoryListIndex number(11) NOT NULL, ModifiedAt number(20) NOT NULL, ConversationId number(11) NOT NULL, ModelId varchar2(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxSprint (Id number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, SprintId number(11) NOT NULL, Name nvarchar2(255), StartDate number(20) NOT NULL, FinishDate number(20) NOT NULL, Status number(6) NOT NULL, ModifiedAt number(20) NOT NULL, TwProjectId varchar2(16), ModelId varchar2(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxSprintMember (Id number(11) NOT NULL, UxSprintId number(11), OrgId number(11) DEFAULT 1 NOT NULL, UserInfoId number(11) NOT NULL, ModelId varchar2(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxTag (Id number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, TagId number(11) NOT NULL, Name nvarchar2(255), Description clob, BgColor varchar2(255), FgColor varchar2(255), TwProjectId varchar2(16), ModifiedAt number(20) NOT NULL, ModelId varchar2(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryTag (Id number(11) NOT NULL, UxUserStoryId number(11), OrgId number(11) DEFAULT 1 NOT NULL, TagId number(11) NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxSprintMemberUserStory (Id number(11) NOT NULL, UxSprintMemberId number(11) NOT NULL, UxUserStoryId number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, SprintMemberListIndex number(11) NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUseCaseStatement (Id number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, Actor nvarchar2(255), \"Function\" nvarchar2(255), BusinessValue nvarchar2(255), UseCaseId number(11), UexcelerListIndex number(11) NOT NULL, ModifiedAt number(20) NOT NULL, UseCaseStatementId number(11) NOT NULL, TwProjectId varchar2(16), ModelId varchar2(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxReferencedDiagram (Id number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, TwProjectId varchar2(16), DiagramVpId varchar2(16), Outdated number(1) DEFAULT 1 NOT NULL, ModelVpId varchar2(16), CompositeVpId varchar2(16), CompositePropertyName varchar2(255), StateId varchar2(16), PRIMARY KEY (Id))",

				"CREATE UNIQUE INDEX UxUseCase_OrgId_UseCaseId ON UxUseCase (OrgId, UseCaseId)",
				"CREATE INDEX UxUseCase_OrgId ON UxUseCase (OrgId)",

				"CREATE UNIQUE INDEX UxUserStory_OrgId_UserStoryId ON UxUserStory (OrgId, UserStoryId)",
				"CREATE INDEX UxUserStory_OrgId ON UxUserStory (OrgId)",

				"CREATE UNIQUE INDEX UxUSC_OrgId_ConfirmationId ON UxUserStoryConfirmation (OrgId, ConfirmationId)",
				"CREATE INDEX UxUserStoryConfirmation_OrgId ON UxUserStoryConfirmation (OrgId)",

				"CREATE UNIQUE INDEX UxUSC_OrgId_ConversationId ON UxUserStoryConversation (OrgId, ConversationId)",
				"CREATE INDEX UxUserStoryConversation_OrgId ON UxUserStoryConversation (OrgId)",

				"CREATE UNIQUE INDEX UxSprint_OrgId_SprintId ON UxSprint (OrgId, SprintId)",
				"CREATE INDEX UxSprint_OrgId ON UxSprint (OrgId)",

				"CREATE INDEX UxSprintMember_OrgId ON UxSprintMember (OrgId)",

				"CREATE UNIQUE INDEX UxTag_OrgId_TagId ON UxTag (OrgId, TagId)",
				"CREATE INDEX UxTag_OrgId ON UxTag (OrgId)",

				"CREATE INDEX UxUserStoryTag_OrgId ON UxUserStoryTag (OrgId)",

				"CREATE INDEX UxSprintMemberUserStory_OrgId ON UxSprintMemberUserStory (OrgId)",

				"CREATE UNIQUE INDEX UxUCS_OrgId_UseCaseStatementId ON UxUseCaseStatement (OrgId, UseCaseStatementId)",
				"CREATE INDEX UxUseCaseStatement_OrgId ON UxUseCaseStatement (OrgId)",

				"CREATE INDEX UxReferencedDiagram_OrgId ON UxReferencedDiagram (OrgId)",

				// foreign keys are added once all tables exist
				"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor304166 FOREIGN KEY (UxUseCaseId) REFERENCES UxUseCase (Id)",
				"ALTER TABLE UxUserStoryTag ADD CONSTRAINT FKUxUserStor652543 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConfirmation ADD CONSTRAINT FKUxUserStor470139 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConversation ADD CONSTRAINT FKUxUserStor470972 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD CONSTRAINT FKUxSprintMe436659 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMember ADD CONSTRAINT FKUxSprintMe542635 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor269329 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD CONSTRAINT FKUxSprintMe154722 FOREIGN KEY (UxSprintMemberId) REFERENCES UxSprintMember (Id)"});
		// Uses AUTO_INCREMENT ids, tinyint(1) flags with false and true defaults, text for long
		// values, ENGINE=InnoDB on all eleven tables and backquotes around Function so it reads as
		// a column name. The OrgId index is declared inside each CREATE TABLE, so this case has no
		// separate OrgId index statements, only the seven unique ones. Each foreign key ALTER also
		// adds, in the same statement, an index named like its constraint over the key column.
		// UxUserStoryTag, UxSprintMemberUserStory and UxUseCaseStatement declare OrgId NOT NULL
		// without a default here, so inserts into them must supply OrgId, whereas the other
		// dialects fill in 1.
		case 2: return PatchStatement.createStatements(new String[] {
				"CREATE TABLE UxUseCase (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) DEFAULT 1 NOT NULL, Name varchar(255), Description text, TwProjectId varchar(16), ModelId varchar(16), UseCaseId int(11) NOT NULL, SyncWithVPP char(1) NOT NULL, AuthorUserInfoId int(11), ModifiedAt bigint(20) NOT NULL, PrimaryActors varchar(255), DesignPropertyOutdated tinyint(1) NOT NULL, Deleted tinyint(1) DEFAULT false NOT NULL, TwBranchId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxUserStory (Id int(11) NOT NULL AUTO_INCREMENT, UxSprintId int(11), UxUseCaseId int(11), OrgId int(11) DEFAULT 1 NOT NULL, UserStoryId int(11) NOT NULL, Name varchar(255), Description text, Status smallint(6) NOT NULL, MilestoneId int(11), UseCaseListIndex int(11) NOT NULL, ModifiedAt bigint(20) NOT NULL, SprintListIndex int(11), CompletedAt bigint(20) NOT NULL, TwProjectId varchar(16), ModelId varchar(16), UserId varchar(64), DesignPropertyOutdated tinyint(1) NOT NULL, UseCaseStatementId int(11), UseCaseStatementListIndex int(11), Deleted tinyint(1) DEFAULT false NOT NULL, TwBranchId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxUserStoryConfirmation (Id int(11) NOT NULL AUTO_INCREMENT, UxUserStoryId int(11) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, Name text, Confirmed tinyint(1) NOT NULL, UserStoryListIndex int(11) NOT NULL, ModifiedAt bigint(20) NOT NULL, ConfirmationId int(11) NOT NULL, ModelId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxUserStoryConversation (Id int(11) NOT NULL AUTO_INCREMENT, UxUserStoryId int(11) NOT NULL, OrgId int(11) DEFAULT 1 NOT NULL, Name text, Indent int(11) DEFAULT 0 NOT NULL, UserStoryListIndex int(11) NOT NULL, ModifiedAt bigint(20) NOT NULL, ConversationId int(11) NOT NULL, ModelId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxSprint (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) DEFAULT 1 NOT NULL, SprintId int(11) NOT NULL, Name varchar(255), StartDate bigint(20) NOT NULL, FinishDate bigint(20) NOT NULL, Status smallint(6) NOT NULL, ModifiedAt bigint(20) NOT NULL, TwProjectId varchar(16), ModelId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxSprintMember (Id int(11) NOT NULL AUTO_INCREMENT, UxSprintId int(11), OrgId int(11) DEFAULT 1 NOT NULL, UserInfoId int(11) NOT NULL, ModelId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxTag (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) DEFAULT 1 NOT NULL, TagId int(11) NOT NULL, Name varchar(255), Description text, BgColor varchar(255), FgColor varchar(255), TwProjectId varchar(16), ModifiedAt bigint(20) NOT NULL, ModelId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxUserStoryTag (Id int(11) NOT NULL AUTO_INCREMENT, UxUserStoryId int(11), OrgId int(11) NOT NULL, TagId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxSprintMemberUserStory (Id int(11) NOT NULL AUTO_INCREMENT, UxSprintMemberId int(11) NOT NULL, UxUserStoryId int(11) NOT NULL, OrgId int(11) NOT NULL, SprintMemberListIndex int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxUseCaseStatement (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) NOT NULL, Actor varchar(255), `Function` varchar(255), BusinessValue varchar(255), UseCaseId int(11), UexcelerListIndex int(11) NOT NULL, ModifiedAt bigint(20) NOT NULL, UseCaseStatementId int(11) NOT NULL, TwProjectId varchar(16), ModelId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
				"CREATE TABLE UxReferencedDiagram (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) DEFAULT 1 NOT NULL, TwProjectId varchar(16), DiagramVpId varchar(16), Outdated tinyint(1) DEFAULT true NOT NULL, ModelVpId varchar(16), CompositeVpId varchar(16), CompositePropertyName varchar(255), StateId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",

				"CREATE UNIQUE INDEX UxUseCase_OrgId_UseCaseId ON UxUseCase (OrgId, UseCaseId)",
				"CREATE UNIQUE INDEX UxUserStory_OrgId_UserStoryId ON UxUserStory (OrgId, UserStoryId)",
				"CREATE UNIQUE INDEX UxSprint_OrgId_SprintId ON UxSprint (OrgId, SprintId)",
				"CREATE UNIQUE INDEX UxTag_OrgId_TagId ON UxTag (OrgId, TagId)",
				"CREATE UNIQUE INDEX UxUCS_OrgId_UseCaseStatementId ON UxUseCaseStatement (OrgId, UseCaseStatementId)",
				"CREATE UNIQUE INDEX UxUSC_OrgId_ConfirmationId ON UxUserStoryConfirmation (OrgId, ConfirmationId)",
				"CREATE UNIQUE INDEX UxUSC_OrgId_ConversationId ON UxUserStoryConversation (OrgId, ConversationId)",

				"ALTER TABLE UxUserStory ADD INDEX FKUxUserStor304166 (UxUseCaseId), ADD CONSTRAINT FKUxUserStor304166 FOREIGN KEY (UxUseCaseId) REFERENCES UxUseCase (Id)",
				"ALTER TABLE UxUserStoryTag ADD INDEX FKUxUserStor652543 (UxUserStoryId), ADD CONSTRAINT FKUxUserStor652543 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConfirmation ADD INDEX FKUxUserStor470139 (UxUserStoryId), ADD CONSTRAINT FKUxUserStor470139 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConversation ADD INDEX FKUxUserStor470972 (UxUserStoryId), ADD CONSTRAINT FKUxUserStor470972 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD INDEX FKUxSprintMe436659 (UxUserStoryId), ADD CONSTRAINT FKUxSprintMe436659 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMember ADD INDEX FKUxSprintMe542635 (UxSprintId), ADD CONSTRAINT FKUxSprintMe542635 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxUserStory ADD INDEX FKUxUserStor269329 (UxSprintId), ADD CONSTRAINT FKUxUserStor269329 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD INDEX FKUxSprintMe154722 (UxSprintMemberId), ADD CONSTRAINT FKUxSprintMe154722 FOREIGN KEY (UxSprintMemberId) REFERENCES UxSprintMember (Id)"});
		// Uses IDENTITY ids, bit flags with 'false' and 'true' defaults, ntext for long values, an
		// explicit NULL on nullable columns and brackets around Function. Index and constraint
		// statements match case 1 one for one: eleven OrgId indexes, seven unique (OrgId, number)
		// indexes and the same eight constraint names. The ALTER statements come last so that, for
		// example, FKUxSprintMe154722 can tie UxSprintMemberUserStory to UxSprintMember only after
		// both tables exist; moving an ALTER above a CREATE TABLE it names would make it refer to
		// a missing table. Keeping the constraint names equal across dialects lets any later
		// statement address them by one name.
		case 3: return PatchStatement.createStatements(new String[] {
				"CREATE TABLE UxUseCase (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, Name nvarchar(255) NULL, Description ntext NULL, TwProjectId varchar(16) NULL, ModelId varchar(16) NULL, UseCaseId int NOT NULL, SyncWithVPP char(1) NOT NULL, AuthorUserInfoId int NULL, ModifiedAt bigint NOT NULL, PrimaryActors nvarchar(255) NULL, DesignPropertyOutdated bit NOT NULL, Deleted bit DEFAULT 'false' NOT NULL, TwBranchId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStory (Id int IDENTITY NOT NULL, UxSprintId int NULL, UxUseCaseId int NULL, OrgId int DEFAULT 1 NOT NULL, UserStoryId int NOT NULL, Name nvarchar(255) NULL, Description ntext NULL, Status smallint NOT NULL, MilestoneId int NULL, UseCaseListIndex int NOT NULL, ModifiedAt bigint NOT NULL, SprintListIndex int NULL, CompletedAt bigint NOT NULL, TwProjectId varchar(16) NULL, ModelId varchar(16) NULL, UserId varchar(64) NULL, DesignPropertyOutdated bit NOT NULL, UseCaseStatementId int NULL, UseCaseStatementListIndex int NULL, Deleted bit DEFAULT 'false' NOT NULL, TwBranchId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryConfirmation (Id int IDENTITY NOT NULL, UxUserStoryId int NOT NULL, OrgId int DEFAULT 1 NOT NULL, Name ntext NULL, Confirmed bit NOT NULL, UserStoryListIndex int NOT NULL, ModifiedAt bigint NOT NULL, ConfirmationId int NOT NULL, ModelId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryConversation (Id int IDENTITY NOT NULL, UxUserStoryId int NOT NULL, OrgId int DEFAULT 1 NOT NULL, Name ntext NULL, Indent int DEFAULT 0 NOT NULL, UserStoryListIndex int NOT NULL, ModifiedAt bigint NOT NULL, ConversationId int NOT NULL, ModelId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxSprint (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, SprintId int NOT NULL, Name nvarchar(255) NULL, StartDate bigint NOT NULL, FinishDate bigint NOT NULL, Status smallint NOT NULL, ModifiedAt bigint NOT NULL, TwProjectId varchar(16) NULL, ModelId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxSprintMember (Id int IDENTITY NOT NULL, UxSprintId int NULL, OrgId int DEFAULT 1 NOT NULL, UserInfoId int NOT NULL, ModelId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxTag (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, TagId int NOT NULL, Name nvarchar(255) NULL, Description ntext NULL, BgColor varchar(255) NULL, FgColor varchar(255) NULL, TwProjectId varchar(16) NULL, ModifiedAt bigint NOT NULL, ModelId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryTag (Id int IDENTITY NOT NULL, UxUserStoryId int NULL, OrgId int DEFAULT 1 NOT NULL, TagId int NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxSprintMemberUserStory (Id int IDENTITY NOT NULL, UxSprintMemberId int NOT NULL, UxUserStoryId int NOT NULL, OrgId int DEFAULT 1 NOT NULL, SprintMemberListIndex int NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUseCaseStatement (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, Actor nvarchar(255) NULL, [Function] nvarchar(255) NULL, BusinessValue nvarchar(255) NULL, UseCaseId int NULL, UexcelerListIndex int NOT NULL, ModifiedAt bigint NOT NULL, UseCaseStatementId int NOT NULL, TwProjectId varchar(16) NULL, ModelId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxReferencedDiagram (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, TwProjectId varchar(16) NULL, DiagramVpId varchar(16) NULL, Outdated bit DEFAULT 'true' NOT NULL, ModelVpId varchar(16) NULL, CompositeVpId varchar(16) NULL, CompositePropertyName varchar(255) NULL, StateId varchar(16) NULL, PRIMARY KEY (Id))",
				"CREATE UNIQUE INDEX UxUseCase_OrgId_UseCaseId ON UxUseCase (OrgId, UseCaseId)",
				"CREATE INDEX UxUseCase_OrgId ON UxUseCase (OrgId)",
				"CREATE UNIQUE INDEX UxUserStory_OrgId_UserStoryId ON UxUserStory (OrgId, UserStoryId)",
				"CREATE INDEX UxUserStory_OrgId ON UxUserStory (OrgId)",
				"CREATE UNIQUE INDEX UxUSC_OrgId_ConfirmationId ON UxUserStoryConfirmation (OrgId, ConfirmationId)",
				"CREATE INDEX UxUserStoryConfirmation_OrgId ON UxUserStoryConfirmation (OrgId)",
				"CREATE UNIQUE INDEX UxUSC_OrgId_ConversationId ON UxUserStoryConversation (OrgId, ConversationId)",
				"CREATE INDEX UxUserStoryConversation_OrgId ON UxUserStoryConversation (OrgId)",
				"CREATE UNIQUE INDEX UxSprint_OrgId_SprintId ON UxSprint (OrgId, SprintId)",
				"CREATE INDEX UxSprint_OrgId ON UxSprint (OrgId)",
				"CREATE INDEX UxSprintMember_OrgId ON UxSprintMember (OrgId)",
				"CREATE UNIQUE INDEX UxTag_OrgId_TagId ON UxTag (OrgId, TagId)",
				"CREATE INDEX UxTag_OrgId ON UxTag (OrgId)",
				"CREATE INDEX UxUserStoryTag_OrgId ON UxUserStoryTag (OrgId)",
				"CREATE INDEX UxSprintMemberUserStory_OrgId ON UxSprintMemberUserStory (OrgId)",
				"CREATE UNIQUE INDEX UxUCS_OrgId_UseCaseStatementId ON UxUseCaseStatement (OrgId, UseCaseStatementId)",
				"CREATE INDEX UxUseCaseStatement_OrgId ON UxUseCaseStatement (OrgId)",
				"CREATE INDEX UxReferencedDiagram_OrgId ON UxReferencedDiagram (OrgId)",
				"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor304166 FOREIGN KEY (UxUseCaseId) REFERENCES UxUseCase (Id)",
				"ALTER TABLE UxUserStoryTag ADD CONSTRAINT FKUxUserStor652543 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConfirmation ADD CONSTRAINT FKUxUserStor470139 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConversation ADD CONSTRAINT FKUxUserStor470972 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD CONSTRAINT FKUxSprintMe436659 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMember ADD CONSTRAINT FKUxSprintMe542635 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor269329 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD CONSTRAINT FKUxSprintMe154722 FOREIGN KEY (UxSprintMemberId) REFERENCES UxSprintMember (Id)"});
		// Uses SERIAL for each Id, so ids are generated without a CREATE SEQUENCE statement in
		// this array, int2, int4 and int8 where case 1 has number(6), number(11) and number(20),
		// bool flags with 'false' and 'true' defaults, text for long values and double quotes
		// around Function. UxUserStory.UxSprintId and UxUseCaseId are nullable, so a story may
		// exist with neither sprint nor use case, while confirmations, conversations and
		// sprint-member links need a UxUserStoryId. Index names such as UxUSC_OrgId_ConfirmationId
		// and UxUSC_OrgId_ConversationId share a prefix but differ in suffix, and must stay
		// distinct because each names a separate index.
		case 4: return PatchStatement.createStatements(new String[] {
				"CREATE TABLE UxUseCase (Id  SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Name varchar(255), Description text, TwProjectId varchar(16), ModelId varchar(16), UseCaseId int4 NOT NULL, SyncWithVPP char(1) NOT NULL, AuthorUserInfoId int4, ModifiedAt int8 NOT NULL, PrimaryActors varchar(255), DesignPropertyOutdated bool NOT NULL, Deleted bool DEFAULT 'false' NOT NULL, TwBranchId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStory (Id  SERIAL NOT NULL, UxSprintId int4, UxUseCaseId int4, OrgId int4 DEFAULT 1 NOT NULL, UserStoryId int4 NOT NULL, Name varchar(255), Description text, Status int2 NOT NULL, MilestoneId int4, UseCaseListIndex int4 NOT NULL, ModifiedAt int8 NOT NULL, SprintListIndex int4, CompletedAt int8 NOT NULL, TwProjectId varchar(16), ModelId varchar(16), UserId varchar(64), DesignPropertyOutdated bool NOT NULL, UseCaseStatementId int4, UseCaseStatementListIndex int4, Deleted bool DEFAULT 'false' NOT NULL, TwBranchId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryConfirmation (Id  SERIAL NOT NULL, UxUserStoryId int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Name text, Confirmed bool NOT NULL, UserStoryListIndex int4 NOT NULL, ModifiedAt int8 NOT NULL, ConfirmationId int4 NOT NULL, ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryConversation (Id  SERIAL NOT NULL, UxUserStoryId int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Name text, Indent int4 DEFAULT 0 NOT NULL, UserStoryListIndex int4 NOT NULL, ModifiedAt int8 NOT NULL, ConversationId int4 NOT NULL, ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxSprint (Id  SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, SprintId int4 NOT NULL, Name varchar(255), StartDate int8 NOT NULL, FinishDate int8 NOT NULL, Status int2 NOT NULL, ModifiedAt int8 NOT NULL, TwProjectId varchar(16), ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxSprintMember (Id  SERIAL NOT NULL, UxSprintId int4, OrgId int4 DEFAULT 1 NOT NULL, UserInfoId int4 NOT NULL, ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxTag (Id  SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, TagId int4 NOT NULL, Name varchar(255), Description text, BgColor varchar(255), FgColor varchar(255), TwProjectId varchar(16), ModifiedAt int8 NOT NULL, ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryTag (Id  SERIAL NOT NULL, UxUserStoryId int4, OrgId int4 DEFAULT 1 NOT NULL, TagId int4 NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxSprintMemberUserStory (Id  SERIAL NOT NULL, UxSprintMemberId int4 NOT NULL, UxUserStoryId int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, SprintMemberListIndex int4 NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUseCaseStatement (Id  SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Actor varchar(255), \"Function\" varchar(255), BusinessValue varchar(255), UseCaseId int4, UexcelerListIndex int4 NOT NULL, ModifiedAt int8 NOT NULL, UseCaseStatementId int4 NOT NULL, TwProjectId varchar(16), ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxReferencedDiagram (Id  SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, TwProjectId varchar(16), DiagramVpId varchar(16), Outdated bool DEFAULT 'true' NOT NULL, ModelVpId varchar(16), CompositeVpId varchar(16), CompositePropertyName varchar(255), StateId varchar(16), PRIMARY KEY (Id))",
				"CREATE UNIQUE INDEX UxUseCase_OrgId_UseCaseId ON UxUseCase (OrgId, UseCaseId)",
				"CREATE INDEX UxUseCase_OrgId ON UxUseCase (OrgId)",
				"CREATE UNIQUE INDEX UxUserStory_OrgId_UserStoryId ON UxUserStory (OrgId, UserStoryId)",
				"CREATE INDEX UxUserStory_OrgId ON UxUserStory (OrgId)",
				"CREATE UNIQUE INDEX UxUSC_OrgId_ConfirmationId ON UxUserStoryConfirmation (OrgId, ConfirmationId)",
				"CREATE INDEX UxUserStoryConfirmation_OrgId ON UxUserStoryConfirmation (OrgId)",
				"CREATE UNIQUE INDEX UxUSC_OrgId_ConversationId ON UxUserStoryConversation (OrgId, ConversationId)",
				"CREATE INDEX UxUserStoryConversation_OrgId ON UxUserStoryConversation (OrgId)",
				"CREATE UNIQUE INDEX UxSprint_OrgId_SprintId ON UxSprint (OrgId, SprintId)",
				"CREATE INDEX UxSprint_OrgId ON UxSprint (OrgId)",
				"CREATE INDEX UxSprintMember_OrgId ON UxSprintMember (OrgId)",
				"CREATE UNIQUE INDEX UxTag_OrgId_TagId ON UxTag (OrgId, TagId)",
				"CREATE INDEX UxTag_OrgId ON UxTag (OrgId)",
				"CREATE INDEX UxUserStoryTag_OrgId ON UxUserStoryTag (OrgId)",
				"CREATE INDEX UxSprintMemberUserStory_OrgId ON UxSprintMemberUserStory (OrgId)",
				"CREATE UNIQUE INDEX UxUCS_OrgId_UseCaseStatementId ON UxUseCaseStatement (OrgId, UseCaseStatementId)",
				"CREATE INDEX UxUseCaseStatement_OrgId ON UxUseCaseStatement (OrgId)",
				"CREATE INDEX UxReferencedDiagram_OrgId ON UxReferencedDiagram (OrgId)",
				"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor304166 FOREIGN KEY (UxUseCaseId) REFERENCES UxUseCase (Id)",
				"ALTER TABLE UxUserStoryTag ADD CONSTRAINT FKUxUserStor652543 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConfirmation ADD CONSTRAINT FKUxUserStor470139 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConversation ADD CONSTRAINT FKUxUserStor470972 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD CONSTRAINT FKUxSprintMe436659 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMember ADD CONSTRAINT FKUxSprintMe542635 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor269329 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD CONSTRAINT FKUxSprintMe154722 FOREIGN KEY (UxSprintMemberId) REFERENCES UxSprintMember (Id)"});
		// Uses GENERATED BY DEFAULT AS IDENTITY, which fills Id when an insert omits it but still
		// accepts an explicit value, smallint flags with 0 and 1 defaults, clob for long text and
		// double quotes around Function. Since OrgId defaults to 1 in every table here, a row
		// inserted without OrgId counts against OrgId 1's unique keys: a UxTag with TagId 3 and no
		// OrgId collides with an existing (1, 3). None of the eight foreign keys has an ON DELETE
		// clause, so a UxUserStory that still has confirmations, conversations, tags or
		// sprint-member links cannot be deleted until those rows go first.
		case 5: return PatchStatement.createStatements(new String[] {
				"CREATE TABLE UxUseCase (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, Name varchar(255), Description clob, TwProjectId varchar(16), ModelId varchar(16), UseCaseId integer NOT NULL, SyncWithVPP char(1) NOT NULL, AuthorUserInfoId integer, ModifiedAt bigint NOT NULL, PrimaryActors varchar(255), DesignPropertyOutdated smallint NOT NULL, Deleted smallint DEFAULT 0 NOT NULL, TwBranchId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStory (Id integer GENERATED BY DEFAULT AS IDENTITY, UxSprintId integer, UxUseCaseId integer, OrgId integer DEFAULT 1 NOT NULL, UserStoryId integer NOT NULL, Name varchar(255), Description clob, Status smallint NOT NULL, MilestoneId integer, UseCaseListIndex integer NOT NULL, ModifiedAt bigint NOT NULL, SprintListIndex integer, CompletedAt bigint NOT NULL, TwProjectId varchar(16), ModelId varchar(16), UserId varchar(64), DesignPropertyOutdated smallint NOT NULL, UseCaseStatementId integer, UseCaseStatementListIndex integer, Deleted smallint DEFAULT 0 NOT NULL, TwBranchId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryConfirmation (Id integer GENERATED BY DEFAULT AS IDENTITY, UxUserStoryId integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, Name clob, Confirmed smallint NOT NULL, UserStoryListIndex integer NOT NULL, ModifiedAt bigint NOT NULL, ConfirmationId integer NOT NULL, ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryConversation (Id integer GENERATED BY DEFAULT AS IDENTITY, UxUserStoryId integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, Name clob, Indent integer DEFAULT 0 NOT NULL, UserStoryListIndex integer NOT NULL, ModifiedAt bigint NOT NULL, ConversationId integer NOT NULL, ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxSprint (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, SprintId integer NOT NULL, Name varchar(255), StartDate bigint NOT NULL, FinishDate bigint NOT NULL, Status smallint NOT NULL, ModifiedAt bigint NOT NULL, TwProjectId varchar(16), ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxSprintMember (Id integer GENERATED BY DEFAULT AS IDENTITY, UxSprintId integer, OrgId integer DEFAULT 1 NOT NULL, UserInfoId integer NOT NULL, ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxTag (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, TagId integer NOT NULL, Name varchar(255), Description clob, BgColor varchar(255), FgColor varchar(255), TwProjectId varchar(16), ModifiedAt bigint NOT NULL, ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxUserStoryTag (Id integer GENERATED BY DEFAULT AS IDENTITY, UxUserStoryId integer, OrgId integer DEFAULT 1 NOT NULL, TagId integer NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxSprintMemberUserStory (Id integer GENERATED BY DEFAULT AS IDENTITY, UxSprintMemberId integer NOT NULL, UxUserStoryId integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, SprintMemberListIndex integer NOT NULL, PRIMARY KEY (Id))",
				"CREATE TABLE UxUseCaseStatement (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, Actor varchar(255), \"Function\" varchar(255), BusinessValue varchar(255), UseCaseId integer, UexcelerListIndex integer NOT NULL, ModifiedAt bigint NOT NULL, UseCaseStatementId integer NOT NULL, TwProjectId varchar(16), ModelId varchar(16), PRIMARY KEY (Id))",
				"CREATE TABLE UxReferencedDiagram (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, TwProjectId varchar(16), DiagramVpId varchar(16), Outdated smallint DEFAULT 1 NOT NULL, ModelVpId varchar(16), CompositeVpId varchar(16), CompositePropertyName varchar(255), StateId varchar(16), PRIMARY KEY (Id))",
				"CREATE UNIQUE INDEX UxUseCase_OrgId_UseCaseId ON UxUseCase (OrgId, UseCaseId)",
				"CREATE INDEX UxUseCase_OrgId ON UxUseCase (OrgId)",
				"CREATE UNIQUE INDEX UxUserStory_OrgId_UserStoryId ON UxUserStory (OrgId, UserStoryId)",
				"CREATE INDEX UxUserStory_OrgId ON UxUserStory (OrgId)",
				"CREATE UNIQUE INDEX UxUSC_OrgId_ConfirmationId ON UxUserStoryConfirmation (OrgId, ConfirmationId)",
				"CREATE INDEX UxUserStoryConfirmation_OrgId ON UxUserStoryConfirmation (OrgId)",
				"CREATE UNIQUE INDEX UxUSC_OrgId_ConversationId ON UxUserStoryConversation (OrgId, ConversationId)",
				"CREATE INDEX UxUserStoryConversation_OrgId ON UxUserStoryConversation (OrgId)",
				"CREATE UNIQUE INDEX UxSprint_OrgId_SprintId ON UxSprint (OrgId, SprintId)",
				"CREATE INDEX UxSprint_OrgId ON UxSprint (OrgId)",
				"CREATE INDEX UxSprintMember_OrgId ON UxSprintMember (OrgId)",
				"CREATE UNIQUE INDEX UxTag_OrgId_TagId ON UxTag (OrgId, TagId)",
				"CREATE INDEX UxTag_OrgId ON UxTag (OrgId)",
				"CREATE INDEX UxUserStoryTag_OrgId ON UxUserStoryTag (OrgId)",
				"CREATE INDEX UxSprintMemberUserStory_OrgId ON UxSprintMemberUserStory (OrgId)",
				"CREATE UNIQUE INDEX UxUCS_OrgId_UseCaseStatementId ON UxUseCaseStatement (OrgId, UseCaseStatementId)",
				"CREATE INDEX UxUseCaseStatement_OrgId ON UxUseCaseStatement (OrgId)",
				"CREATE INDEX UxReferencedDiagram_OrgId ON UxReferencedDiagram (OrgId)",
				"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor304166 FOREIGN KEY (UxUseCaseId) REFERENCES UxUseCase (Id)",
				"ALTER TABLE UxUserStoryTag ADD CONSTRAINT FKUxUserStor652543 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConfirmation ADD CONSTRAINT FKUxUserStor470139 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxUserStoryConversation ADD CONSTRAINT FKUxUserStor470972 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD CONSTRAINT FKUxSprintMe436659 FOREIGN KEY (UxUserStoryId) REFERENCES UxUserStory (Id)",
				"ALTER TABLE UxSprintMember ADD CONSTRAINT FKUxSprintMe542635 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor269329 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)",
				"ALTER TABLE UxSprintMemberUserStory ADD CONSTRAINT FKUxSprintMe154722 FOREIGN KEY (UxSprintMemberId) REFERENCES UxSprintMember (Id)"});

		// Any step other than 1 to 5, including 0 or a negative value, matches no dialect and
		// yields null rather than an empty PatchStatement array.
		default: return null;
		}
	}

	/**
	 * Supplies no data statements, so the eleven tables start empty; once rows are inserted later,
	 * values left out come only from column defaults, such as OrgId 1, Indent 0, Deleted false or
	 * 0 and Outdated true or 1, depending on the dialect.
	 */
	@Override
	protected String[] getDataScripts() {
		// Null here means this patch hands back no data statements at all, for every step value.
		return null;
	}

	/**
	 * Ignores the session and returns true unconditionally, so nothing beyond the statements from
	 * getScripts runs for this patch; no database call is made here, and the declared
	 * PersistentException is never thrown by this body itself.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		// The result depends neither on the session nor on which dialect step ran, so all five
		// dialects get the same true.
		return true;
	}

}
