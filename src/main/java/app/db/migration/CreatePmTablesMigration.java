/*
 * Creates five tables, PmMap, PmRow, PmColumn, PmCell and PmActivity, with their indexes and
 * foreign keys, as one statement list per SQL syntax. getScripts picks the list by getStep and
 * returns null for any other step. Each list keeps the same order: all tables first, then plain
 * and unique indexes, then foreign key constraints, so every referenced table already exists when
 * a constraint is added. PmRow, PmColumn and PmCell point at PmMap, and PmCell also points at
 * PmActivity. The version string ends in 'a', while the patches that later alter PmMap and PmCell
 * end in 'b' and 'c'.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class CreatePmTablesMigration extends DbPatch {

    @Override
    public String getVersion() {
        return "20170330a";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // The five cases describe the same tables, unique indexes and constraint names. Only
        // column types, Id generation and identifier quoting differ, so a schema change made here
        // has to be repeated in every case to keep them alike.
        switch (getStep()) {
            // In every variant PmMap allows one row per (OrgId, MapId) pair. PmActivity is unique
            // over four columns, ActivityId, ActivityType, VpVersion and OrgId, though the index
            // name lists three. Only PmActivity gives OrgId a default of 1; the other tables need
            // OrgId on every insert. PmCell's RowId and ColId get no foreign key, so the database
            // does not check them against PmRow or PmColumn.
            case 1:
                // Id columns here have no automatic value, so each insert must supply Id itself;
                // one seq_ sequence per table is created alongside the tables. RowId is in double
                // quotes, which makes it a case-sensitive identifier: queries must write it quoted
                // with that exact case, because an unquoted RowId would not match it. The types
                // are number, varchar2 and nvarchar2, with clob for Description. LastUpdatedAt is
                // number(20), which is wide enough for a 64-bit value.
                return PatchStatement.createStatements(new String[]{
                        "CREATE SEQUENCE seq_PmActivity",
                        "CREATE SEQUENCE seq_PmCell",
                        "CREATE SEQUENCE seq_PmColumn",
                        "CREATE SEQUENCE seq_PmMap",
                        "CREATE SEQUENCE seq_PmRow",
                        "CREATE TABLE PmActivity (Id number(10) NOT NULL, ActivityId varchar2(255), ActivityType number(6) NOT NULL, Name nvarchar2(255), Description clob, AuthorUserInfoId number(10), Author nvarchar2(255), LastUpdatedAt number(20) NOT NULL, Version varchar2(255), VpVersion float(10), Category nvarchar2(255), Visibility number(6) NOT NULL, FilePath varchar2(255), OrgId number(10) DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmCell (Id number(10) NOT NULL, PmActivityId number(10) NOT NULL, PmMapId number(10) NOT NULL, \"RowId\" number(10) NOT NULL, ColId number(10) NOT NULL, Type number(6) NOT NULL, Name nvarchar2(255), OrgId number(10) NOT NULL, CellIndex number(10) NOT NULL, EaProcessStepVpId varchar2(16), PRIMARY KEY (Id))",
                        "CREATE TABLE PmColumn (Id number(10) NOT NULL, PmMapId number(10) NOT NULL, Name nvarchar2(255), PmMapIndex number(11), OrgId number(10) NOT NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmMap (Id number(10) NOT NULL, OrgId number(10) NOT NULL, ProjectId number(10) NOT NULL, Type number(6) NOT NULL, MapId number(10) NOT NULL, Name nvarchar2(255), PRIMARY KEY (Id))",
                        "CREATE TABLE PmRow (Id number(10) NOT NULL, PmMapId number(10) NOT NULL, Name nvarchar2(255), PmMapIndex number(11), OrgId number(10) NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX PmActivity_OrgId ON PmActivity (OrgId)",
                        "CREATE INDEX PmCell_OrgId ON PmCell (OrgId)",
                        "CREATE INDEX PmColumn_OrgId ON PmColumn (OrgId)",
                        "CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId)",
                        "CREATE UNIQUE INDEX PmMap_OrgId_MapId ON PmMap (OrgId, MapId)",
                        "CREATE INDEX PmMap_OrgId ON PmMap (OrgId)",
                        "CREATE INDEX PmRow_OrgId ON PmRow (OrgId)",

                        "ALTER TABLE PmCell ADD CONSTRAINT FKPmCell151895 FOREIGN KEY (PmActivityId) REFERENCES PmActivity (Id)",
                        "ALTER TABLE PmColumn ADD CONSTRAINT FKPmColumn697194 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmCell ADD CONSTRAINT FKPmCell128433 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmRow ADD CONSTRAINT FKPmRow959719 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                });
            // Here the tables are created with PmMap first and PmActivity last. That order is
            // harmless because every foreign key is added only after all five tables exist.
            case 2:
                // Ids use AUTO_INCREMENT, so inserts may leave Id out. The OrgId index is declared
                // inside each CREATE TABLE rather than by separate CREATE INDEX statements. Each
                // foreign key ALTER also adds an index on the referencing column, under the
                // constraint's own name. RowId is quoted with backticks, Description is text and
                // LastUpdatedAt is a bigint.
                return PatchStatement.createStatements(new String[]{
                        "CREATE TABLE PmMap (Id int(10) NOT NULL AUTO_INCREMENT, OrgId int(10) NOT NULL, ProjectId int(10) NOT NULL, Type smallint(6) NOT NULL, MapId int(10) NOT NULL, Name varchar(255), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                        "CREATE TABLE PmRow (Id int(10) NOT NULL AUTO_INCREMENT, PmMapId int(10) NOT NULL, Name varchar(255), PmMapIndex int(11), OrgId int(10) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                        "CREATE TABLE PmColumn (Id int(10) NOT NULL AUTO_INCREMENT, PmMapId int(10) NOT NULL, Name varchar(255), PmMapIndex int(11), OrgId int(10) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                        "CREATE TABLE PmCell (Id int(10) NOT NULL AUTO_INCREMENT, PmActivityId int(10) NOT NULL, PmMapId int(10) NOT NULL, `RowId` int(10) NOT NULL, ColId int(10) NOT NULL, Type smallint(6) NOT NULL, Name varchar(255), OrgId int(10) NOT NULL, CellIndex int(10) NOT NULL, EaProcessStepVpId varchar(16), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                        "CREATE TABLE PmActivity (Id int(10) NOT NULL AUTO_INCREMENT, ActivityId varchar(255), ActivityType smallint(6) NOT NULL, Name varchar(255), Description text, AuthorUserInfoId int(10), Author varchar(255), LastUpdatedAt bigint(20) NOT NULL, Version varchar(255), VpVersion float, Category varchar(255), Visibility smallint(6) NOT NULL, FilePath varchar(255), OrgId int(10) DEFAULT 1 NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                        "CREATE UNIQUE INDEX PmMap_OrgId_MapId ON PmMap (OrgId, MapId)",
                        "CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId)",

                        "ALTER TABLE PmColumn ADD INDEX FKPmColumn697194 (PmMapId), ADD CONSTRAINT FKPmColumn697194 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmCell ADD INDEX FKPmCell128433 (PmMapId), ADD CONSTRAINT FKPmCell128433 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmRow ADD INDEX FKPmRow959719 (PmMapId), ADD CONSTRAINT FKPmRow959719 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmCell ADD INDEX FKPmCell151895 (PmActivityId), ADD CONSTRAINT FKPmCell151895 FOREIGN KEY (PmActivityId) REFERENCES PmActivity (Id)",
                });
            case 3:
                // Ids are IDENTITY columns that the database fills in. Nullable columns state NULL
                // explicitly, RowId is quoted with brackets and Description uses ntext. The index
                // and constraint names match step 1 one for one, including the separate
                // PmMap_OrgId index next to the unique (OrgId, MapId) index.
                return PatchStatement.createStatements(new String[]{
                        "CREATE TABLE PmActivity (Id int IDENTITY NOT NULL, ActivityId varchar(255) NULL, ActivityType smallint NOT NULL, Name nvarchar(255) NULL, Description ntext NULL, AuthorUserInfoId int NULL, Author nvarchar(255) NULL, LastUpdatedAt bigint NOT NULL, Version varchar(255) NULL, VpVersion float(10) NULL, Category nvarchar(255) NULL, Visibility smallint NOT NULL, FilePath varchar(255) NULL, OrgId int DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmCell (Id int IDENTITY NOT NULL, PmActivityId int NOT NULL, PmMapId int NOT NULL, [RowId] int NOT NULL, ColId int NOT NULL, Type smallint NOT NULL, Name nvarchar(255) NULL, OrgId int NOT NULL, CellIndex int NOT NULL, EaProcessStepVpId varchar(16) NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmColumn (Id int IDENTITY NOT NULL, PmMapId int NOT NULL, Name nvarchar(255) NULL, PmMapIndex int NULL, OrgId int NOT NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmMap (Id int IDENTITY NOT NULL, OrgId int NOT NULL, ProjectId int NOT NULL, Type smallint NOT NULL, MapId int NOT NULL, Name nvarchar(255) NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmRow (Id int IDENTITY NOT NULL, PmMapId int NOT NULL, Name nvarchar(255) NULL, PmMapIndex int NULL, OrgId int NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX PmActivity_OrgId ON PmActivity (OrgId)",
                        "CREATE INDEX PmCell_OrgId ON PmCell (OrgId)",
                        "CREATE INDEX PmColumn_OrgId ON PmColumn (OrgId)",
                        "CREATE UNIQUE INDEX PmMap_OrgId_MapId ON PmMap (OrgId, MapId)",
                        "CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId)",
                        "CREATE INDEX PmMap_OrgId ON PmMap (OrgId)",
                        "CREATE INDEX PmRow_OrgId ON PmRow (OrgId)",

                        "ALTER TABLE PmCell ADD CONSTRAINT FKPmCell151895 FOREIGN KEY (PmActivityId) REFERENCES PmActivity (Id)",
                        "ALTER TABLE PmColumn ADD CONSTRAINT FKPmColumn697194 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmCell ADD CONSTRAINT FKPmCell128433 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmRow ADD CONSTRAINT FKPmRow959719 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                });
            // PmActivity_OrgId comes last among this step's indexes. Index order within the list
            // has no bearing on the foreign keys, which still follow all of them.
            case 4:
                // SERIAL ids take their values from a sequence the database creates for each such
                // column, so inserts may omit Id. int2, int4 and int8 are the 2-, 4- and 8-byte
                // integer types. RowId is double-quoted and so case-sensitive, as in step 1.
                // VpVersion is float4 and Description is text.
                return PatchStatement.createStatements(new String[]{
                        "CREATE TABLE PmActivity (Id SERIAL NOT NULL, ActivityId varchar(255), ActivityType int2 NOT NULL, Name varchar(255), Description text, AuthorUserInfoId int4, Author varchar(255), LastUpdatedAt int8 NOT NULL, Version varchar(255), VpVersion float4, Category varchar(255), Visibility int2 NOT NULL, FilePath varchar(255), OrgId int4 DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmCell (Id SERIAL NOT NULL, PmActivityId int4 NOT NULL, PmMapId int4 NOT NULL, \"RowId\" int4 NOT NULL, ColId int4 NOT NULL, Type int2 NOT NULL, Name varchar(255), OrgId int4 NOT NULL, CellIndex int4 NOT NULL, EaProcessStepVpId varchar(16), PRIMARY KEY (Id))",
                        "CREATE TABLE PmColumn (Id SERIAL NOT NULL, PmMapId int4 NOT NULL, Name varchar(255), PmMapIndex int4, OrgId int4 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmMap (Id SERIAL NOT NULL, OrgId int4 NOT NULL, ProjectId int4 NOT NULL, Type int2 NOT NULL, MapId int4 NOT NULL, Name varchar(255), PRIMARY KEY (Id))",
                        "CREATE TABLE PmRow (Id SERIAL NOT NULL, PmMapId int4 NOT NULL, Name varchar(255), PmMapIndex int4, OrgId int4 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX PmCell_OrgId ON PmCell (OrgId)",
                        "CREATE INDEX PmColumn_OrgId ON PmColumn (OrgId)",
                        "CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId)",
                        "CREATE UNIQUE INDEX PmMap_OrgId_MapId ON PmMap (OrgId, MapId)",
                        "CREATE INDEX PmMap_OrgId ON PmMap (OrgId)",
                        "CREATE INDEX PmRow_OrgId ON PmRow (OrgId)",
                        "CREATE INDEX PmActivity_OrgId ON PmActivity (OrgId)",

                        "ALTER TABLE PmCell ADD CONSTRAINT FKPmCell151895 FOREIGN KEY (PmActivityId) REFERENCES PmActivity (Id)",
                        "ALTER TABLE PmColumn ADD CONSTRAINT FKPmColumn697194 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmCell ADD CONSTRAINT FKPmCell128433 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmRow ADD CONSTRAINT FKPmRow959719 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                });
            case 5:
                // GENERATED BY DEFAULT AS IDENTITY fills Id when an insert omits it, but unlike
                // GENERATED ALWAYS it still accepts an explicit Id value. As in step 1,
                // Description is a clob and VpVersion is float(10), and RowId is double-quoted.
                return PatchStatement.createStatements(new String[]{
                        "CREATE TABLE PmActivity (Id integer GENERATED BY DEFAULT AS IDENTITY, ActivityId varchar(255), ActivityType smallint NOT NULL, Name varchar(255), Description clob, AuthorUserInfoId integer, Author varchar(255), LastUpdatedAt bigint NOT NULL, Version varchar(255), VpVersion float(10), Category varchar(255), Visibility smallint NOT NULL, FilePath varchar(255), OrgId integer DEFAULT 1 NOT NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmCell (Id integer GENERATED BY DEFAULT AS IDENTITY, PmActivityId integer NOT NULL, PmMapId integer NOT NULL, \"RowId\" integer NOT NULL, ColId integer NOT NULL, Type smallint NOT NULL, Name varchar(255), OrgId integer NOT NULL, CellIndex integer NOT NULL, EaProcessStepVpId varchar(16), PRIMARY KEY (Id))",
                        "CREATE TABLE PmColumn (Id integer GENERATED BY DEFAULT AS IDENTITY, PmMapId integer NOT NULL, Name varchar(255), PmMapIndex integer, OrgId integer NOT NULL, PRIMARY KEY (Id))",
                        "CREATE TABLE PmMap (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer NOT NULL, ProjectId integer NOT NULL, Type smallint NOT NULL, MapId integer NOT NULL, Name varchar(255), PRIMARY KEY (Id))",
                        "CREATE TABLE PmRow (Id integer GENERATED BY DEFAULT AS IDENTITY, PmMapId integer NOT NULL, Name varchar(255), PmMapIndex integer, OrgId integer NOT NULL, PRIMARY KEY (Id))",
                        "CREATE INDEX PmCell_OrgId ON PmCell (OrgId)",
                        "CREATE INDEX PmColumn_OrgId ON PmColumn (OrgId)",
                        "CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId)",
                        "CREATE INDEX PmActivity_OrgId ON PmActivity (OrgId)",
                        "CREATE UNIQUE INDEX PmMap_OrgId_MapId ON PmMap (OrgId, MapId)",
                        "CREATE INDEX PmMap_OrgId ON PmMap (OrgId)",
                        "CREATE INDEX PmRow_OrgId ON PmRow (OrgId)",

                        "ALTER TABLE PmCell ADD CONSTRAINT FKPmCell151895 FOREIGN KEY (PmActivityId) REFERENCES PmActivity (Id)",
                        "ALTER TABLE PmColumn ADD CONSTRAINT FKPmColumn697194 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmCell ADD CONSTRAINT FKPmCell128433 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                        "ALTER TABLE PmRow ADD CONSTRAINT FKPmRow959719 FOREIGN KEY (PmMapId) REFERENCES PmMap (Id)",
                });
        }
        // Reached for any step other than 1 to 5; the caller then gets null rather than an empty
        // statement array.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // Returns null: this patch supplies no data statements beside the table definitions above.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // apply does no session work of its own and always returns true.
        return true;
    }

}
