/*
 * Adds a nullable 255-character GoogleId column to VPUserInfo, using a dialect-specific ALTER
 * TABLE chosen by getStep(), with no data or session step.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class GoogleIdUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170515";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // No DEFAULT is given, so existing users get null. Oracle needs varchar2 and MSSQL states
        // NULL explicitly, while MySQL and Derby write the COLUMN keyword after ADD.
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUserInfo ADD GoogleId varchar2(255)" });

        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPUserInfo ADD COLUMN GoogleId varchar(255)" });

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPUserInfo ADD GoogleId varchar(255) NULL" });

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPUserInfo ADD GoogleId varchar(255)" });
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUserInfo ADD COLUMN GoogleId varchar(255)" });
        }
        // Steps with no case fall back to null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
    	// Succeeds without touching the session.
    	return true;
    }
}
