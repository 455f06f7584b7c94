/*
 * Adds a NumOfInstance counter to VPServer and a nullable ExpiryDate to VPOrganization, with
 * getStep choosing which dialect's two ALTER statements getScripts returns. No data script is
 * defined and apply does nothing.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ServerExpiryUpgrade extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20130418";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        // NumOfInstance is NOT NULL with DEFAULT 0, so existing server rows receive 0, while
        // ExpiryDate has no default and stays null on existing organizations. The counter is
        // number(6) on Oracle and a small integer type (smallint or int2) elsewhere.
        switch (getStep()) {
        case 1:
            // ORACLE
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPServer ADD NumOfInstance number(6) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPOrganization ADD ExpiryDate date",
            });
        case 2:
            // MYSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPServer ADD COLUMN NumOfInstance smallint(6) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPOrganization ADD COLUMN ExpiryDate datetime NULL",
            });
        case 3:
            // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPServer ADD NumOfInstance smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPOrganization ADD ExpiryDate datetime NULL",
            });
        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPServer ADD COLUMN NumOfInstance int2 DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPOrganization ADD COLUMN ExpiryDate timestamp(7)",
            });
        case 5:
            // Step 5 is unlabeled and is the only list built with false as the second argument.
            return PatchStatement.createStatements(new String[] {
                "ALTER TABLE VPServer ADD COLUMN NumOfInstance smallint DEFAULT 0 NOT NULL",
                "ALTER TABLE VPOrganization ADD COLUMN ExpiryDate timestamp",
            }, false);
        }
        
        // Unmatched steps get null.
        return null;
    }
    
    @Override
    protected String[] getDataScripts() {
        return null;
    }
    
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Do nothing.
        return true;
    }
    
}
