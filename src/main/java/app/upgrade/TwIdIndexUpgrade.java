/*
 * Replaces the index on twId in VPUser, VPUserGroup and TWProject with a unique index on the pair
 * (twId, OrgId). For the dialect chosen by getStep, getScripts returns a drop followed by a create
 * for each table. Each drop is built with false as a second argument, while each create uses the
 * one-argument constructor. There is no data script and apply does nothing.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class TwIdIndexUpgrade extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20130425";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        // The pair index lets the same twId appear in different organizations but rejects a
        // repeated pair: rows (A, 1) and (A, 2) coexist, while a second (A, 1) is refused. The
        // CREATE itself fails if existing rows already hold such a duplicate. Each table's drop
        // comes before its create.
        switch (getStep()) {
        case 1:
            // ORACLE
            return new PatchStatement[] {
                    new PatchStatement("DROP INDEX VPUser_twId", false),
                    new PatchStatement("CREATE UNIQUE INDEX VPUser_twId_OrgId ON VPUser (twId, OrgId)"),
                    
                    new PatchStatement("DROP INDEX VPUserGroup_twId", false),
                    new PatchStatement("CREATE UNIQUE INDEX VPUserGroup_twId_OrgId ON VPUserGroup (twId, OrgId)"),
                    
                    new PatchStatement("DROP INDEX TWProject_twId", false),
                    new PatchStatement("CREATE UNIQUE INDEX TWProject_twId_OrgId ON TWProject (twId, OrgId)"),
            };
        // MySQL removes the index through ALTER TABLE, naming it twId in backticks, instead of a
        // standalone DROP INDEX.
        case 2:
            // MYSQL
            return new PatchStatement[] {
                    new PatchStatement("ALTER TABLE VPUser DROP INDEX `twId`", false),
                    new PatchStatement("CREATE UNIQUE INDEX VPUser_twId_OrgId ON VPUser (twId, OrgId)"),
                    
                    new PatchStatement("ALTER TABLE VPUserGroup DROP INDEX `twId`", false),
                    new PatchStatement("CREATE UNIQUE INDEX VPUserGroup_twId_OrgId ON VPUserGroup (twId, OrgId)"),
                    
                    new PatchStatement("ALTER TABLE TWProject DROP INDEX `twId`", false),
                    new PatchStatement("CREATE UNIQUE INDEX TWProject_twId_OrgId ON TWProject (twId, OrgId)"),
            };
        // SQL Server's DROP INDEX must name the table with ON.
        case 3:
            // SQL Server
            return new PatchStatement[] {
                    new PatchStatement("DROP INDEX VPUser_twId ON VPUser", false),
                    new PatchStatement("CREATE UNIQUE INDEX VPUser_twId_OrgId ON VPUser (twId, OrgId)"),
                    
                    new PatchStatement("DROP INDEX VPUserGroup_twId ON VPUserGroup", false),
                    new PatchStatement("CREATE UNIQUE INDEX VPUserGroup_twId_OrgId ON VPUserGroup (twId, OrgId)"),
                    
                    new PatchStatement("DROP INDEX TWProject_twId ON TWProject", false),
                    new PatchStatement("CREATE UNIQUE INDEX TWProject_twId_OrgId ON TWProject (twId, OrgId)"),
            };
        // PostgreSQL adds IF EXISTS, so a missing old index does not make the drop fail.
        case 4:
            // PostgreSQL
            return new PatchStatement[] {
                    new PatchStatement("DROP INDEX IF EXISTS VPUser_twId", false),
                    new PatchStatement("CREATE UNIQUE INDEX VPUser_twId_OrgId ON VPUser (twId, OrgId)"),
                    
                    new PatchStatement("DROP INDEX IF EXISTS VPUserGroup_twId", false),
                    new PatchStatement("CREATE UNIQUE INDEX VPUserGroup_twId_OrgId ON VPUserGroup (twId, OrgId)"),
                    
                    new PatchStatement("DROP INDEX IF EXISTS TWProject_twId", false),
                    new PatchStatement("CREATE UNIQUE INDEX TWProject_twId_OrgId ON TWProject (twId, OrgId)"),
            };
        case 5:
            // Step 5 uses the same statements as the Oracle step, including the plain DROP INDEX
            // form.
            return new PatchStatement[] {
                new PatchStatement("DROP INDEX VPUser_twId", false),
                new PatchStatement("CREATE UNIQUE INDEX VPUser_twId_OrgId ON VPUser (twId, OrgId)"),
                
                new PatchStatement("DROP INDEX VPUserGroup_twId", false),
                new PatchStatement("CREATE UNIQUE INDEX VPUserGroup_twId_OrgId ON VPUserGroup (twId, OrgId)"),
                
                new PatchStatement("DROP INDEX TWProject_twId", false),
                new PatchStatement("CREATE UNIQUE INDEX TWProject_twId_OrgId ON TWProject (twId, OrgId)"),
            };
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
