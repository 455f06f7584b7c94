/*
 * Adds a nullable 255-character ConfirmationToken column to VPOrganization, using the ALTER TABLE
 * form of whichever database getStep() selects. There are no data scripts and no session work.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ConfirmationTokenUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170504a";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Unlike the flag columns, this one has no DEFAULT or NOT NULL, so existing organizations
        // get null tokens. MSSQL spells out NULL explicitly, and Oracle uses varchar2 where the
        // other dialects use varchar.
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPOrganization ADD ConfirmationToken varchar2(255)" });

        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD COLUMN ConfirmationToken varchar(255)" });

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD ConfirmationToken varchar(255) NULL" });

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD ConfirmationToken varchar(255)" });
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN ConfirmationToken varchar(255)" });
        }
        // Steps outside 1 to 5 produce no statements.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Nothing is done through the session; reports success.
        return true;
    }
}
