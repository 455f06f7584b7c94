/*
 * Adds a nullable 255-character sn column to VPOrganization. getScripts returns the one statement
 * for the dialect chosen by getStep; there is no data script and apply does nothing, so existing
 * organizations start with null.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class OrgSnUpgrade extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20130428";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
        // The lists differ only in syntax: Oracle uses varchar2 without COLUMN, SQL Server adds an
        // explicit NULL, and step 5 alone passes false as the second argument to createStatements.
        case 1:
            // ORACLE
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPOrganization ADD sn varchar2(255)",
            });
        case 2:
            // MYSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN sn varchar(255)",
            });
        case 3:
            // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPOrganization ADD sn varchar(255) NULL",
            });
        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN sn varchar(255)",
            });
        case 5:
            return PatchStatement.createStatements(new String[] {
                "ALTER TABLE VPOrganization ADD COLUMN sn varchar(255)",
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
