/*
 * Adds three nullable columns to TmTask: Start, ActiveRoleType and LastRoleType. It also creates
 * TmTaskRole, whose rows link a task to an optional VPUserInfo user, with a required RoleType, a
 * Status text and a TmTaskIndex. getScripts returns one dialect's list for the current step, and
 * apply adds nothing, returning true. Existing TmTask rows get null in the new columns because
 * none of them declares a default.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class TaskRoleMigration extends DbPatch {
    @Override
    public String getVersion() {
        return "20170113";
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each case expresses the same changes in one SQL dialect. Column, index and constraint
        // names must stay identical across all five lists, and any other step yields null.
        switch (getStep()) {
            // Start is written in double quotes, the delimited-identifier form, so the column
            // keeps its exact mixed case. Id has no generating default, so seq_TmTaskRole is
            // created to supply it. The foreign keys are added after the table is created, when
            // both referenced tables already exist.
            case 1:
                return PatchStatement.createStatements(new String[]{
                    "ALTER TABLE TmTask ADD \"Start\" number(20)",
                    "ALTER TABLE TmTask ADD ActiveRoleType number(6)",
                    "ALTER TABLE TmTask ADD LastRoleType number(6)",
                    "CREATE SEQUENCE seq_TmTaskRole",
                    "CREATE TABLE TmTaskRole (Id number(10) NOT NULL, "
                     + "TmTaskId number(11) NOT NULL, VPUserInfoId number(11), "
                     + "OrgId number(10) DEFAULT 1 NOT NULL, RoleType number(6) NOT NULL, Status nvarchar2(255), TmTaskIndex number(11), "
                     + "PRIMARY KEY (Id))",
                    "CREATE INDEX TmTaskRole_OrgId ON TmTaskRole (OrgId)",
                    "ALTER TABLE TmTaskRole ADD CONSTRAINT FKTmTaskRole655432 FOREIGN KEY (VPUserInfoId) "
                     + "REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmTaskRole ADD CONSTRAINT FKTmTaskRole918414 FOREIGN KEY (TmTaskId) "
                     + "REFERENCES TmTask (Id)"
                });
            // Backticks quote Start here. The inline INDEX (OrgId) takes the place of a separate
            // OrgId index. Each foreign key statement adds an index named like its constraint
            // before the constraint itself.
            case 2:
                return PatchStatement.createStatements(new String[]{
                    "ALTER TABLE TmTask ADD COLUMN `Start` bigint(20)",
                    "ALTER TABLE TmTask ADD COLUMN ActiveRoleType smallint(6)",
                    "ALTER TABLE TmTask ADD COLUMN LastRoleType smallint(6)",
                    "CREATE TABLE TmTaskRole (Id int(10) NOT NULL AUTO_INCREMENT, "
                     + "TmTaskId int(11) NOT NULL, VPUserInfoId int(11), "
                     + "OrgId int(10) DEFAULT 1 NOT NULL, RoleType smallint(6) NOT NULL, Status varchar(255), TmTaskIndex int(11), "
                     + "PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                    "ALTER TABLE TmTaskRole ADD INDEX FKTmTaskRole655432 (VPUserInfoId), ADD CONSTRAINT FKTmTaskRole655432 FOREIGN KEY (VPUserInfoId) "
                     + "REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmTaskRole ADD INDEX FKTmTaskRole918414 (TmTaskId), ADD CONSTRAINT FKTmTaskRole918414 FOREIGN KEY (TmTaskId) "
                     + "REFERENCES TmTask (Id)"
                });
            // Square brackets quote Start, and every nullable column is marked NULL explicitly. Id
            // is an IDENTITY column.
            case 3:
                return PatchStatement.createStatements(new String[]{
                    "ALTER TABLE TmTask ADD [Start] bigint NULL",
                    "ALTER TABLE TmTask ADD ActiveRoleType smallint NULL",
                    "ALTER TABLE TmTask ADD LastRoleType smallint NULL",
                    "CREATE TABLE TmTaskRole (Id int IDENTITY NOT NULL, "
                     + "TmTaskId int NOT NULL, VPUserInfoId int NULL, "
                     + "OrgId int DEFAULT 1 NOT NULL, RoleType smallint NOT NULL, Status nvarchar(255) NULL, TmTaskIndex int NULL, "
                     + "PRIMARY KEY (Id))",
                    "CREATE INDEX TmTaskRole_OrgId ON TmTaskRole (OrgId)",
                    "ALTER TABLE TmTaskRole ADD CONSTRAINT FKTmTaskRole655432 FOREIGN KEY (VPUserInfoId) "
                     + "REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmTaskRole ADD CONSTRAINT FKTmTaskRole918414 FOREIGN KEY (TmTaskId) "
                     + "REFERENCES TmTask (Id)"
                });
            // Uses int8, int2 and int4 type names with a SERIAL Id, so no sequence statement is
            // needed.
            case 4:
                return PatchStatement.createStatements(new String[]{
                    "ALTER TABLE TmTask ADD COLUMN \"Start\" int8",
                    "ALTER TABLE TmTask ADD COLUMN ActiveRoleType int2",
                    "ALTER TABLE TmTask ADD COLUMN LastRoleType int2",
                    "CREATE TABLE TmTaskRole (Id SERIAL NOT NULL, "
                     + "TmTaskId int4 NOT NULL, VPUserInfoId int4, "
                     + "OrgId int4 DEFAULT 1 NOT NULL, RoleType int2 NOT NULL, Status varchar(255), TmTaskIndex int4, "
                     + "PRIMARY KEY (Id))",
                    "CREATE INDEX TmTaskRole_OrgId ON TmTaskRole (OrgId)",
                    "ALTER TABLE TmTaskRole ADD CONSTRAINT FKTmTaskRole655432 FOREIGN KEY (VPUserInfoId) "
                     + "REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmTaskRole ADD CONSTRAINT FKTmTaskRole918414 FOREIGN KEY (TmTaskId) "
                     + "REFERENCES TmTask (Id)"
                });
            // Uses the standard bigint and smallint types and a GENERATED BY DEFAULT AS IDENTITY
            // Id, which generates a value only when an insert omits Id.
            case 5:
                return PatchStatement.createStatements(new String[]{
                    "ALTER TABLE TmTask ADD COLUMN \"Start\" bigint",
                    "ALTER TABLE TmTask ADD COLUMN ActiveRoleType smallint",
                    "ALTER TABLE TmTask ADD COLUMN LastRoleType smallint",
                    "CREATE TABLE TmTaskRole (Id integer GENERATED BY DEFAULT AS IDENTITY, "
                     + "TmTaskId integer NOT NULL, VPUserInfoId integer, "
                     + "OrgId integer DEFAULT 1 NOT NULL, RoleType smallint NOT NULL, Status varchar(255), TmTaskIndex integer, "
                     + "PRIMARY KEY (Id))",
                    "CREATE INDEX TmTaskRole_OrgId ON TmTaskRole (OrgId)",
                    "ALTER TABLE TmTaskRole ADD CONSTRAINT FKTmTaskRole655432 FOREIGN KEY (VPUserInfoId) "
                     + "REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmTaskRole ADD CONSTRAINT FKTmTaskRole918414 FOREIGN KEY (TmTaskId) "
                     + "REFERENCES TmTask (Id)"
                });
        }
        // Reached for any step other than 1 to 5, yielding no statements.
        return null;
    }
}
