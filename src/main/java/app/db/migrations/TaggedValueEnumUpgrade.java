/*
 * Adds enum support for tagged values to the schema: a nullable EnumId column on UxTaggedValue, a
 * UxTaggedValueEnumType table, and a UxTaggedValueEnumValue table whose rows point at an enum type
 * through a foreign key. It also adds a RefContentId column to UxUserStoryLog. getScripts picks
 * one statement list by the value of getStep(), and the five lists state the same change in five
 * SQL dialects. apply and getDataScripts add nothing beyond those statements, so the patch only
 * changes structure.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Holds no fields, so each answer comes from getStep() or from constants.
 */
public class TaggedValueEnumUpgrade extends DbPatch {
    @Override
    public String getVersion() {
        // Constant identifier for this patch; TermGlossaryUpgrade returns the following value,
        // "20160806".
        return "20160805";
    }

    @Override
    protected PatchStatement[] getScripts()
    {
        // Each case returns the whole statement list for one dialect. Within a list, each table is
        // created before the foreign key that references it is added, so UxTaggedValueEnumType
        // exists when FKUxTaggedVa182719 is declared. The unique index on (OrgId, EnumId,
        // TwProjectId) allows one enum type row per EnumId per project within an organization.
        switch(getStep())
        {
            // Dialect with sequences and number, varchar2, nvarchar2 and clob types. The Id
            // columns carry no generation clause, so a sequence is created for each new table, and
            // the OrgId indexes are separate statements.
            case 1: return PatchStatement.createStatements(new String[]{
                "ALTER TABLE UxTaggedValue ADD EnumId number(11)",
                "CREATE SEQUENCE seq_UxTaggedValueEnumType",
                "CREATE SEQUENCE seq_UxTaggedValueEnumValue",
                "CREATE TABLE UxTaggedValueEnumType (Id number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, Name nvarchar2(255), ModelId varchar2(16), EnumId number(11) NOT NULL, TwProjectId varchar2(16), ModifiedAt number(20) NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE UxTaggedValueEnumValue (Id number(11) NOT NULL, UxTaggedValueEnumTypeId number(11), OrgId number(11) DEFAULT 1 NOT NULL, Value clob, EnumTypeListIndex number(11) NOT NULL, PRIMARY KEY (Id))",
                "CREATE UNIQUE INDEX UxTvEnumType_OrgId_EnumId ON UxTaggedValueEnumType (OrgId, EnumId, TwProjectId)",
                "CREATE INDEX UxTaggedValueEnumType_OrgId ON UxTaggedValueEnumType (OrgId)",
                "CREATE INDEX UxTaggedValueEnumValue_OrgId ON UxTaggedValueEnumValue (OrgId)",
                "ALTER TABLE UxTaggedValueEnumValue ADD CONSTRAINT FKUxTaggedVa182719 FOREIGN KEY (UxTaggedValueEnumTypeId) REFERENCES UxTaggedValueEnumType (Id)",
                "ALTER TABLE UxUserStoryLog ADD RefContentId number(11)"
            });
            // AUTO_INCREMENT/InnoDB dialect. No sequences are created, and the OrgId indexes are
            // declared inline as INDEX (OrgId). The foreign key statement also adds a named index
            // on UxTaggedValueEnumTypeId in the same ALTER.
            case 2: return PatchStatement.createStatements(new String[]{
                "ALTER TABLE UxTaggedValue ADD COLUMN EnumId int(11)",
                "CREATE TABLE UxTaggedValueEnumType (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) DEFAULT 1 NOT NULL, Name varchar(255), ModelId varchar(16), EnumId int(11) NOT NULL, TwProjectId varchar(16), ModifiedAt bigint(20) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE TABLE UxTaggedValueEnumValue (Id int(11) NOT NULL AUTO_INCREMENT, UxTaggedValueEnumTypeId int(11), OrgId int(11) DEFAULT 1 NOT NULL, Value longtext, EnumTypeListIndex int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                "CREATE UNIQUE INDEX UxTvEnumType_OrgId_EnumId ON UxTaggedValueEnumType (OrgId, EnumId, TwProjectId)",
                "ALTER TABLE UxTaggedValueEnumValue ADD INDEX FKUxTaggedVa182719 (UxTaggedValueEnumTypeId), ADD CONSTRAINT FKUxTaggedVa182719 FOREIGN KEY (UxTaggedValueEnumTypeId) REFERENCES UxTaggedValueEnumType (Id)",
                "ALTER TABLE UxUserStoryLog ADD COLUMN RefContentId int(11)"
            });
            // IDENTITY dialect: every optional column is spelled out with NULL, and the enum value
            // is held in a text column.
            case 3: return PatchStatement.createStatements(new String[]{
                "ALTER TABLE UxTaggedValue ADD EnumId int NULL",
                "CREATE TABLE UxTaggedValueEnumType (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, Name nvarchar(255) NULL, ModelId varchar(16) NULL, EnumId int NOT NULL, TwProjectId varchar(16) NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE UxTaggedValueEnumValue (Id int IDENTITY NOT NULL, UxTaggedValueEnumTypeId int NULL, OrgId int DEFAULT 1 NOT NULL, Value text NULL, EnumTypeListIndex int NOT NULL, PRIMARY KEY (Id))",
                "CREATE UNIQUE INDEX UxTvEnumType_OrgId_EnumId ON UxTaggedValueEnumType (OrgId, EnumId, TwProjectId)",
                "CREATE INDEX UxTaggedValueEnumType_OrgId ON UxTaggedValueEnumType (OrgId)",
                "CREATE INDEX UxTaggedValueEnumValue_OrgId ON UxTaggedValueEnumValue (OrgId)",
                "ALTER TABLE UxTaggedValueEnumValue ADD CONSTRAINT FKUxTaggedVa182719 FOREIGN KEY (UxTaggedValueEnumTypeId) REFERENCES UxTaggedValueEnumType (Id)",
                "ALTER TABLE UxUserStoryLog ADD RefContentId int NULL"
            });
            // SERIAL dialect with int4/int8 types. ModifiedAt uses int8, which gives the same
            // 64-bit range as bigint in cases 2, 3 and 5.
            case 4: return PatchStatement.createStatements(new String[]{
                "ALTER TABLE UxTaggedValue ADD COLUMN EnumId int4",
                "CREATE TABLE UxTaggedValueEnumType (Id SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Name varchar(255), ModelId varchar(16), EnumId int4 NOT NULL, TwProjectId varchar(16), ModifiedAt int8 NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE UxTaggedValueEnumValue (Id SERIAL NOT NULL, UxTaggedValueEnumTypeId int4, OrgId int4 DEFAULT 1 NOT NULL, Value text, EnumTypeListIndex int4 NOT NULL, PRIMARY KEY (Id))",
                "CREATE UNIQUE INDEX UxTvEnumType_OrgId_EnumId ON UxTaggedValueEnumType (OrgId, EnumId, TwProjectId)",
                "CREATE INDEX UxTaggedValueEnumType_OrgId ON UxTaggedValueEnumType (OrgId)",
                "CREATE INDEX UxTaggedValueEnumValue_OrgId ON UxTaggedValueEnumValue (OrgId)",
                "ALTER TABLE UxTaggedValueEnumValue ADD CONSTRAINT FKUxTaggedVa182719 FOREIGN KEY (UxTaggedValueEnumTypeId) REFERENCES UxTaggedValueEnumType (Id)",
                "ALTER TABLE UxUserStoryLog ADD COLUMN RefContentId int4"
            });
            // GENERATED BY DEFAULT AS IDENTITY dialect. This form still accepts an explicit Id on
            // insert, and Value is a clob as in case 1.
            case 5: return PatchStatement.createStatements(new String[]{
                "ALTER TABLE UxTaggedValue ADD COLUMN EnumId integer",
                "CREATE TABLE UxTaggedValueEnumType (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, Name varchar(255), ModelId varchar(16), EnumId integer NOT NULL, TwProjectId varchar(16), ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))",
                "CREATE TABLE UxTaggedValueEnumValue (Id integer GENERATED BY DEFAULT AS IDENTITY, UxTaggedValueEnumTypeId integer, OrgId integer DEFAULT 1 NOT NULL, Value clob, EnumTypeListIndex integer NOT NULL, PRIMARY KEY (Id))",
                "CREATE UNIQUE INDEX UxTvEnumType_OrgId_EnumId ON UxTaggedValueEnumType (OrgId, EnumId, TwProjectId)",
                "CREATE INDEX UxTaggedValueEnumType_OrgId ON UxTaggedValueEnumType (OrgId)",
                "CREATE INDEX UxTaggedValueEnumValue_OrgId ON UxTaggedValueEnumValue (OrgId)",
                "ALTER TABLE UxTaggedValueEnumValue ADD CONSTRAINT FKUxTaggedVa182719 FOREIGN KEY (UxTaggedValueEnumTypeId) REFERENCES UxTaggedValueEnumType (Id)",
                "ALTER TABLE UxUserStoryLog ADD COLUMN RefContentId integer"
            });
        }
        // Any step outside 1 to 5, including 0 or a negative value, falls through to null rather
        // than to an empty array.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Does no work with the session and reports success every time.
        return true;
    }

    @Override
    protected String[] getDataScripts() {
        // No data scripts go with this schema change; null is returned rather than an empty array.
        return null;
    }

}
