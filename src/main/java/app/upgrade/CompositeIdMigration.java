/*
 * Schema-only patch that adds a nullable CompositeId text column of length 255 to
 * TWPublisherTopic. getScripts chooses the ALTER TABLE statement from getStep(), and each case's
 * comment names its database. getDataScripts returns null and apply does nothing except return
 * true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Adds the CompositeId column to TWPublisherTopic.
 */
public class CompositeIdMigration extends DbPatch {
    @Override
    public String getVersion() {
        // Each patch in this package returns a different string here.
        return "20140401f";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Only steps 1 to 5 produce a statement. SQL Server and Oracle omit the COLUMN keyword,
        // and Oracle uses varchar2 instead of varchar.
        switch (getStep()) {
        case 2: // MySQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopic ADD COLUMN CompositeId varchar(255)"});
        case 3: // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopic ADD CompositeId varchar(255)"});
        case 4: // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopic ADD COLUMN CompositeId varchar(255)"});
        case 5: // HSQLDB
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopic ADD COLUMN CompositeId varchar(255)"});
        case 1: // Oracle
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopic ADD CompositeId varchar2(255)"});
        }
        // Any step outside 1 to 5 falls through to here, so no statement array is built for it.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // No row data needs converting after the column is added, so this returns true
        // unconditionally.
        return true;
    }

}
