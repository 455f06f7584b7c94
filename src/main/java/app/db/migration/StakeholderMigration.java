/*
 * Creates the TWStakeholderGroup and TWStakeholder tables. The statements add OrgId indexes, a
 * unique (OrgId, GroupId) index on groups, and foreign keys from groups to TWProject and from
 * stakeholders to VPUser_TWProject and to their group. getScripts returns one dialect's statement
 * list for the current step, and apply adds nothing further, returning true. Each stakeholder row
 * ties a VPUser_TWProject row to a group, and each group belongs to a TWProject.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class StakeholderMigration extends DbPatch {
    @Override
    public String getVersion() {
        return "20170113c";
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
        // The step number selects a list written in one SQL dialect, and the five lists build the
        // same schema. Table, index and constraint names match across cases, so a change to one
        // list has to be repeated in all five. OrgId defaults to 1 in every list.
        switch (getStep()) {
            // Uses sequences and number/nvarchar2 types. No Id default is declared, so the two
            // sequences are created alongside the tables. Both tables exist before any foreign key
            // is added, which is why the stakeholder table can be created first even though it
            // references the group table.
            case 1:
                // The unique index allows each GroupId value at most once per OrgId, while the
                // same GroupId may repeat across organizations.
                return PatchStatement.createStatements(new String[]{
                    "CREATE SEQUENCE seq_TWStakeholder",
                    "CREATE SEQUENCE seq_TWStakeholderGroup",
                    "CREATE TABLE TWStakeholder (Id number(10) NOT NULL, VPUser_TWProjectid number(10) NOT NULL, "
                    + "TWStakeholderGroupId number(10) NOT NULL, OrgId number(10) DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                    "CREATE TABLE TWStakeholderGroup (Id number(10) NOT NULL, "
                    + "TWProjectid number(10) NOT NULL, OrgId number(10) DEFAULT 1 NOT NULL, Name nvarchar2(255), GroupId number(10) NOT NULL, "
                    + "PRIMARY KEY (Id))",
                    "CREATE INDEX TWStakeholder_OrgId ON TWStakeholder (OrgId)",
                    "CREATE UNIQUE INDEX TWSHGroup_OrgId_GroupId ON TWStakeholderGroup (OrgId, GroupId)",
                    "CREATE INDEX TWStakeholderGroup_OrgId ON TWStakeholderGroup (OrgId)",
                    "ALTER TABLE TWStakeholderGroup ADD CONSTRAINT FKTWStakehol52548 "
                    + "FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD CONSTRAINT FKTWStakehol503116 "
                    + "FOREIGN KEY (VPUser_TWProjectid) REFERENCES VPUser_TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD CONSTRAINT FKTWStakehol688151 "
                    + "FOREIGN KEY (TWStakeholderGroupId) REFERENCES TWStakeholderGroup (Id)"
                });
            // Uses AUTO_INCREMENT keys, InnoDB tables and an inline INDEX (OrgId) in each CREATE
            // TABLE, so no separate OrgId indexes follow. Here the group table is created first.
            // Each foreign key statement first adds an index on the referencing column, named like
            // the constraint.
            case 2:
                return PatchStatement.createStatements(new String[]{
                    "CREATE TABLE TWStakeholderGroup (Id int(10) NOT NULL AUTO_INCREMENT, "
                        + "TWProjectid int(10) NOT NULL, OrgId int(10) DEFAULT 1 NOT NULL, Name varchar(255), GroupId int(10) NOT NULL, "
                        + "PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                    "CREATE TABLE TWStakeholder (Id int(10) NOT NULL AUTO_INCREMENT, "
                        + "VPUser_TWProjectid int(10) NOT NULL, TWStakeholderGroupId int(10) NOT NULL, OrgId int(10) DEFAULT 1 NOT NULL, "
                        + "PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                    "CREATE UNIQUE INDEX TWSHGroup_OrgId_GroupId ON TWStakeholderGroup (OrgId, GroupId)",
                    "ALTER TABLE TWStakeholderGroup ADD INDEX FKTWStakehol52548 (TWProjectid), "
                        + "ADD CONSTRAINT FKTWStakehol52548 FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD INDEX FKTWStakehol688151 (TWStakeholderGroupId), "
                        + "ADD CONSTRAINT FKTWStakehol688151 FOREIGN KEY (TWStakeholderGroupId) REFERENCES TWStakeholderGroup (Id)",
                    "ALTER TABLE TWStakeholder ADD INDEX FKTWStakehol503116 (VPUser_TWProjectid), "
                        + "ADD CONSTRAINT FKTWStakehol503116 FOREIGN KEY (VPUser_TWProjectid) REFERENCES VPUser_TWProject (id)"
                });
            // Uses IDENTITY keys, and nvarchar with an explicit NULL on Name. Otherwise it has the
            // same shape as the first list, with indexes and constraints added after both tables
            // exist.
            case 3:
                return PatchStatement.createStatements(new String[]{
                    "CREATE TABLE TWStakeholder (Id int IDENTITY NOT NULL, VPUser_TWProjectid int NOT NULL, "
                    + "TWStakeholderGroupId int NOT NULL, OrgId int DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                    "CREATE TABLE TWStakeholderGroup (Id int IDENTITY NOT NULL, "
                    + "TWProjectid int NOT NULL, OrgId int DEFAULT 1 NOT NULL, Name nvarchar(255) NULL, GroupId int NOT NULL, "
                    + "PRIMARY KEY (Id))",
                    "CREATE INDEX TWStakeholder_OrgId ON TWStakeholder (OrgId)",
                    "CREATE INDEX TWStakeholderGroup_OrgId ON TWStakeholderGroup (OrgId)",
                    "CREATE UNIQUE INDEX TWSHGroup_OrgId_GroupId ON TWStakeholderGroup (OrgId, GroupId)",
                    "ALTER TABLE TWStakeholderGroup ADD CONSTRAINT FKTWStakehol52548 "
                    + "FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD CONSTRAINT FKTWStakehol503116 "
                    + "FOREIGN KEY (VPUser_TWProjectid) REFERENCES VPUser_TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD CONSTRAINT FKTWStakehol688151 "
                    + "FOREIGN KEY (TWStakeholderGroupId) REFERENCES TWStakeholderGroup (Id)"
                });
            // Uses SERIAL keys, which generate Id from an implicit sequence, so no sequence
            // statements are needed. Other integer columns are int4.
            case 4:
                return PatchStatement.createStatements(new String[]{
                    "CREATE TABLE TWStakeholder (Id SERIAL NOT NULL, VPUser_TWProjectid int4 NOT NULL, "
                    + "TWStakeholderGroupId int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                    "CREATE TABLE TWStakeholderGroup (Id SERIAL NOT NULL, "
                    + "TWProjectid int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Name varchar(255), GroupId int4 NOT NULL, "
                    + "PRIMARY KEY (Id))",
                    "CREATE INDEX TWStakeholder_OrgId ON TWStakeholder (OrgId)",
                    "CREATE INDEX TWStakeholderGroup_OrgId ON TWStakeholderGroup (OrgId)",
                    "CREATE UNIQUE INDEX TWSHGroup_OrgId_GroupId ON TWStakeholderGroup (OrgId, GroupId)",
                    "ALTER TABLE TWStakeholderGroup ADD CONSTRAINT FKTWStakehol52548 "
                    + "FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD CONSTRAINT FKTWStakehol503116 "
                    + "FOREIGN KEY (VPUser_TWProjectid) REFERENCES VPUser_TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD CONSTRAINT FKTWStakehol688151 "
                    + "FOREIGN KEY (TWStakeholderGroupId) REFERENCES TWStakeholderGroup (Id)"
                });
            // Uses the SQL-standard GENERATED BY DEFAULT AS IDENTITY form. It generates an Id when
            // an insert omits one and still accepts an explicit Id.
            case 5:
                return PatchStatement.createStatements(new String[]{
                    "CREATE TABLE TWStakeholder (Id integer GENERATED BY DEFAULT AS IDENTITY, VPUser_TWProjectid integer NOT NULL, "
                    + "TWStakeholderGroupId integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                    "CREATE TABLE TWStakeholderGroup (Id integer GENERATED BY DEFAULT AS IDENTITY, "
                    + "TWProjectid integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, Name varchar(255), GroupId integer NOT NULL, "
                    + "PRIMARY KEY (Id))",
                    "CREATE INDEX TWStakeholder_OrgId ON TWStakeholder (OrgId)",
                    "CREATE INDEX TWStakeholderGroup_OrgId ON TWStakeholderGroup (OrgId)",
                    "CREATE UNIQUE INDEX TWSHGroup_OrgId_GroupId ON TWStakeholderGroup (OrgId, GroupId)",
                    "ALTER TABLE TWStakeholderGroup ADD CONSTRAINT FKTWStakehol52548 "
                    + "FOREIGN KEY (TWProjectid) REFERENCES TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD CONSTRAINT FKTWStakehol503116 "
                    + "FOREIGN KEY (VPUser_TWProjectid) REFERENCES VPUser_TWProject (id)",
                    "ALTER TABLE TWStakeholder ADD CONSTRAINT FKTWStakehol688151 "
                    + "FOREIGN KEY (TWStakeholderGroupId) REFERENCES TWStakeholderGroup (Id)"
                });
        }
        // Reached for any step other than 1 to 5, yielding no statements.
        return null;
    }
}
