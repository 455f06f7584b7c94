/*
 * Adds a NOT NULL ManagerRole flag to VPUser whose default stands for false, using the dialect
 * list that getStep selects. No data script or apply work is defined, because the DEFAULT fills
 * existing rows.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ManagerRoleUpgrade extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20130408";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        // The flag type differs per dialect, so the default is spelled to match: 0 for Oracle
        // number(1) and step 5 smallint, false for MySQL tinyint(1), and the string 'false' for
        // SQL Server bit and PostgreSQL bool.
        switch (getStep()) {
        case 1:
            // ORACLE
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUser ADD ManagerRole number(1) DEFAULT 0 NOT NULL",
            });
        case 2:
            // MYSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUser ADD COLUMN ManagerRole tinyint(1) DEFAULT false NOT NULL",
            });
        case 3:
            // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUser ADD ManagerRole bit DEFAULT 'false' NOT NULL",
            });
        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE VPUser ADD COLUMN ManagerRole bool DEFAULT 'false' NOT NULL",
            });
        case 5:
            return PatchStatement.createStatements(new String[] {
                "ALTER TABLE VPUser ADD COLUMN ManagerRole smallint DEFAULT 0 NOT NULL",
            }, false);
        }
        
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
