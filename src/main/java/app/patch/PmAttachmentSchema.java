/*
 * Creates the PmAttachment and PmSearchHistory tables and adds a nullable LastModifiedByUserName
 * column to TWPublishDiagram. getScripts returns the whole change in one of five SQL syntaxes
 * picked by getStep(), and any other step yields null. There are no data scripts, and apply only
 * returns true. Every variant gives both tables an integer Id primary key and an OrgId defaulting
 * to 1 with an index on it. Every variant also links PmAttachment to TWPublisherTopicContent
 * through the foreign key FKPmAttachme147637.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PmAttachmentSchema extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20150331b";
    }
    
    /**
     * In every syntax, CreatedAt and SearchAt are NOT NULL integer columns of 20 digits or 64 bits
     * rather than date types, so each insert must supply them. SearchByUserId and Size are
     * required as well, while Name, FilePath, MimeType and Words may be null.
     */
    @Override
    protected PatchStatement[] getScripts() {
        // Each list creates a table before the index and foreign key that refer to it. The foreign
        // key requires TWPublisherTopicContent, with an ID column, to exist already.
        // TWPublisherTopicContentIndex carries no constraint.
        switch (getStep()) {
            case 1:
                // Step 1 declares Id with no generation clause and creates seq_PmAttachment and
                // seq_PmSearchHistory instead. The other steps generate Id inside the table with
                // AUTO_INCREMENT, IDENTITY, SERIAL or GENERATED BY DEFAULT AS IDENTITY and create
                // no sequences.
                return PatchStatement.createStatements(new String[] {
                    "CREATE SEQUENCE seq_PmAttachment", 
                    "CREATE TABLE PmAttachment (Id number(11) NOT NULL, TWPublisherTopicContentID number(11), TWPublisherTopicContentIndex number(11), Name varchar2(255), \"Size\" number(20) NOT NULL, FilePath varchar2(255), OrgId number(11) DEFAULT 1 NOT NULL, MimeType varchar2(255), CreatedAt number(20) NOT NULL, PRIMARY KEY (Id))", 
                    "CREATE INDEX PmAttachment_OrgId ON PmAttachment (OrgId)", 
                    "ALTER TABLE PmAttachment ADD CONSTRAINT FKPmAttachme147637 FOREIGN KEY (TWPublisherTopicContentID) REFERENCES TWPublisherTopicContent (ID)", 
                    
                    "CREATE SEQUENCE seq_PmSearchHistory", 
                    "CREATE TABLE PmSearchHistory (Id number(11) NOT NULL, OrgId number(11) DEFAULT 1 NOT NULL, Words varchar2(255), SearchAt number(20) NOT NULL, SearchByUserId number(11) NOT NULL, PRIMARY KEY (Id))", 
                    "CREATE INDEX PmSearchHistory_OrgId ON PmSearchHistory (OrgId)", 
                    
                    "ALTER TABLE TWPublishDiagram ADD LastModifiedByUserName varchar2(255)"
                });
            case 2:
                // Step 2 declares the OrgId index inside CREATE TABLE. In a single ALTER, it adds
                // a named index on TWPublisherTopicContentID together with the constraint that
                // uses it. ENGINE=InnoDB is set on both tables.
                return PatchStatement.createStatements(new String[] {
                    "CREATE TABLE PmAttachment (Id int(11) NOT NULL AUTO_INCREMENT, TWPublisherTopicContentID int(11), TWPublisherTopicContentIndex int(11), Name varchar(255), `Size` bigint(20) NOT NULL, FilePath varchar(255), OrgId int(11) DEFAULT 1 NOT NULL, MimeType varchar(255), CreatedAt bigint(20) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB", 
                    "ALTER TABLE PmAttachment ADD INDEX FKPmAttachme147637 (TWPublisherTopicContentID), ADD CONSTRAINT FKPmAttachme147637 FOREIGN KEY (TWPublisherTopicContentID) REFERENCES TWPublisherTopicContent (ID)", 
                    
                    "CREATE TABLE PmSearchHistory (Id int(11) NOT NULL AUTO_INCREMENT, OrgId int(11) DEFAULT 1 NOT NULL, Words varchar(255), SearchAt bigint(20) NOT NULL, SearchByUserId int(11) NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB", 
                    
                    "ALTER TABLE TWPublishDiagram ADD COLUMN LastModifiedByUserName varchar(255)"
                });
            case 3:
                // Step 3 marks every nullable column NULL explicitly and quotes Size with
                // brackets.
                return PatchStatement.createStatements(new String[] {
                    "CREATE TABLE PmAttachment (Id int IDENTITY NOT NULL, TWPublisherTopicContentID int NULL, TWPublisherTopicContentIndex int NULL, Name varchar(255) NULL, [Size] bigint NOT NULL, FilePath varchar(255) NULL, OrgId int DEFAULT 1 NOT NULL, MimeType varchar(255) NULL, CreatedAt bigint NOT NULL, PRIMARY KEY (Id))", 
                    "CREATE INDEX PmAttachment_OrgId ON PmAttachment (OrgId)", 
                    "ALTER TABLE PmAttachment ADD CONSTRAINT FKPmAttachme147637 FOREIGN KEY (TWPublisherTopicContentID) REFERENCES TWPublisherTopicContent (ID)", 
                    
                    "CREATE TABLE PmSearchHistory (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, Words varchar(255) NULL, SearchAt bigint NOT NULL, SearchByUserId int NOT NULL, PRIMARY KEY (Id))", 
                    "CREATE INDEX PmSearchHistory_OrgId ON PmSearchHistory (OrgId)", 
                    
                    "ALTER TABLE TWPublishDiagram ADD LastModifiedByUserName varchar(255) NULL"
                });
            case 4:
                // Step 4 uses SERIAL ids and int4/int8 types, and quotes Size with double quotes,
                // as steps 1 and 5 do.
                return PatchStatement.createStatements(new String[] {
                    "CREATE TABLE PmAttachment (Id  SERIAL NOT NULL, TWPublisherTopicContentID int4, TWPublisherTopicContentIndex int4, Name varchar(255), \"Size\" int8 NOT NULL, FilePath varchar(255), OrgId int4 DEFAULT 1 NOT NULL, MimeType varchar(255), CreatedAt int8 NOT NULL, PRIMARY KEY (Id))", 
                    "CREATE INDEX PmAttachment_OrgId ON PmAttachment (OrgId)", 
                    "ALTER TABLE PmAttachment ADD CONSTRAINT FKPmAttachme147637 FOREIGN KEY (TWPublisherTopicContentID) REFERENCES TWPublisherTopicContent (ID)", 
                    
                    "CREATE TABLE PmSearchHistory (Id  SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Words varchar(255), SearchAt int8 NOT NULL, SearchByUserId int4 NOT NULL, PRIMARY KEY (Id))", 
                    "CREATE INDEX PmSearchHistory_OrgId ON PmSearchHistory (OrgId)", 
                    
                    "ALTER TABLE TWPublishDiagram ADD COLUMN LastModifiedByUserName varchar(255)"
                });
            case 5:
                // Step 5 uses BY DEFAULT identity generation, so an insert may still supply its
                // own Id.
                return PatchStatement.createStatements(new String[] {
                    "CREATE TABLE PmAttachment (Id integer GENERATED BY DEFAULT AS IDENTITY, TWPublisherTopicContentID integer, TWPublisherTopicContentIndex integer, Name varchar(255), \"Size\" bigint NOT NULL, FilePath varchar(255), OrgId integer DEFAULT 1 NOT NULL, MimeType varchar(255), CreatedAt bigint NOT NULL, PRIMARY KEY (Id))", 
                    "CREATE INDEX PmAttachment_OrgId ON PmAttachment (OrgId)", 
                    "ALTER TABLE PmAttachment ADD CONSTRAINT FKPmAttachme147637 FOREIGN KEY (TWPublisherTopicContentID) REFERENCES TWPublisherTopicContent (ID)", 
                    
                    "CREATE TABLE PmSearchHistory (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, Words varchar(255), SearchAt bigint NOT NULL, SearchByUserId integer NOT NULL, PRIMARY KEY (Id))", 
                    "CREATE INDEX PmSearchHistory_OrgId ON PmSearchHistory (OrgId)", 
                    
                    "ALTER TABLE TWPublishDiagram ADD COLUMN LastModifiedByUserName varchar(255)"
                });
        }
        return null;
    }
    
    @Override
    protected String[] getDataScripts() {
        return null;
    }
    
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // The new tables start empty and the new TWPublishDiagram column starts null, so no
        // existing row needs filling.
        return true;
    }
    
}
