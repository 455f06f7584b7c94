/*
 * Adds a NOT NULL SupportGoogleAccount flag to VPOrganization that defaults to true. Depending on
 * the instance type read from InstanceConfig, it may then turn the flag off for every organization
 * already present. getScripts supplies the dialect's ALTER TABLE for the current getStep(), and
 * getDataScripts supplies the matching UPDATE, which can only succeed once that column exists.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class SupportGoogleAccountUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170522";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD SupportGoogleAccount number(1) DEFAULT 1 NOT NULL" });

        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD COLUMN SupportGoogleAccount tinyint(1) DEFAULT true NOT NULL" });

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD SupportGoogleAccount bit DEFAULT 'true' NOT NULL" });

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE VPOrganization ADD SupportGoogleAccount bool DEFAULT 'true' NOT NULL" });
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN SupportGoogleAccount smallint DEFAULT 1 NOT NULL" });
        }
        return null;
    }

    @Override
    protected String[] getDataScripts() {
    	
    	// existing organizations are switched off unless the instance type is 1
    	if (InstanceConfig.getInstance().getType() != 1) {
    		
        	// Stays null for a step without a case, which makes the method return null below.
        	String newValue = null;
        	
            switch (getStep()) {
            // 0 suits the numeric flag columns that Oracle and Derby use.
            case 1:
            case 5:
            	newValue = "0";
            	break;
            // The bare keyword matches the false spelling used in the MySQL DEFAULT clause.
            case 2:
                // MySQL
            	newValue = "false";
                break;
            // The quoted literal matches the 'false' spelling used for MSSQL bit and PostgreSQL
            // bool in the DEFAULT clauses.
            case 3:
            case 4:
                // MSSQL, PostgreSQL
            	newValue = "'false'";
                break;
                
            }
            
            if (newValue != null) {
            	// There is no WHERE clause, so every row is updated. For example, with type 2 on
            	// step 4 the statement is UPDATE VPOrganization SET SupportGoogleAccount =
            	// 'false'.
            	return new String[] {"UPDATE VPOrganization SET SupportGoogleAccount = " + newValue};
            }
    	}
    	
    	// Reached for instance type 1 or an unmatched step, leaving every existing organization at
    	// the DEFAULT of true.
    	return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
    }
}
