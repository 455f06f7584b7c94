/*
 * Schema-only patch that adds two nullable varchar(255) columns, Summary and ShapeName, to
 * TWPublisherUpdate. getScripts picks the ALTER TABLE pair for the database that getStep()
 * selects, and each case's comment names that database. No data work follows, because
 * getDataScripts returns null and apply returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Adds the Summary and ShapeName columns to TWPublisherUpdate.
 */
public class UpdateSummaryMigration extends DbPatch {
    @Override
    public String getVersion() {
        return "20140401g";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // MySQL, PostgreSQL and HSQLDB use identical ADD COLUMN statements. Only SQL Server and
        // Oracle differ.
        switch (getStep()) {
        case 2: // MySQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN Summary varchar(255)",
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN ShapeName varchar(255)"});
        // SQL Server accepts ADD without the COLUMN keyword.
        case 3: // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD Summary varchar(255)",
                    "ALTER TABLE TWPublisherUpdate ADD ShapeName varchar(255)"});
        case 4: // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN Summary varchar(255)",
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN ShapeName varchar(255)"});
        case 5: // HSQLDB
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN Summary varchar(255)",
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN ShapeName varchar(255)"});
        // Oracle uses ADD without COLUMN and declares the text columns as varchar2.
        case 1: // Oracle
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD Summary varchar2(255)",
                    "ALTER TABLE TWPublisherUpdate ADD ShapeName varchar2(255)"});
        }
        // Any step outside 1 to 5 returns null, with no statements.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // The new columns start empty and need no backfill, so this returns true unconditionally.
        return true;
    }

}
