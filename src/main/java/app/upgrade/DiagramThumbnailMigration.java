/*
 * Schema-only patch that adds integer ThumbnailWidth and ThumbnailHeight columns to
 * TWPublishDiagram and a varchar(255) CompsiteName column to TWPublisherUpdate. getScripts picks a
 * dialect-specific set of three ALTER TABLE statements from getStep(), and each case's comment
 * names its database. No data scripts or Java-side data work follow, because getDataScripts
 * returns null and apply returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Adds thumbnail size columns to TWPublishDiagram and the CompsiteName column to TWPublisherUpdate.
 */
public class DiagramThumbnailMigration extends DbPatch {
    @Override
    public String getVersion() {
        return "20140401h";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // The integer type differs per database: int(11) on MySQL, int on SQL Server, int4 on
        // PostgreSQL, integer on HSQLDB and number(11) on Oracle. Every case lists the three
        // statements in the same order, thumbnail columns first.
        switch (getStep()) {
        case 2: // MySQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailWidth int(11)",
                    "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailHeight int(11)",
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN CompsiteName varchar(255)"});
        // SQL Server takes ADD without the COLUMN keyword, which is why it does not share MySQL's
        // strings.
        case 3: // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram ADD ThumbnailWidth int",
                    "ALTER TABLE TWPublishDiagram ADD ThumbnailHeight int",
                    "ALTER TABLE TWPublisherUpdate ADD CompsiteName varchar(255)"});
        case 4: // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailWidth int4",
                    "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailHeight int4",
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN CompsiteName varchar(255)"});
        case 5: // HSQLDB
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailWidth integer",
                    "ALTER TABLE TWPublishDiagram ADD COLUMN ThumbnailHeight integer",
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN CompsiteName varchar(255)"});
        // Oracle also uses ADD without COLUMN, and varchar2 for the text column.
        case 1: // Oracle
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram ADD ThumbnailWidth number(11)",
                    "ALTER TABLE TWPublishDiagram ADD ThumbnailHeight number(11)",
                    "ALTER TABLE TWPublisherUpdate ADD CompsiteName varchar2(255)"});
        }
        // A step outside 1 to 5 yields null instead of an empty array.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // The new columns are all nullable and carry no default, so existing rows need no backfill
        // here.
        return true;
    }

}
