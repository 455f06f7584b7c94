/*
 * Adds a non-null ChangeDocTemplate column, defaulting to true or 1, to both VPUser and
 * VPUserGroup. getScripts returns the same two ALTER TABLE statements in one of five SQL syntaxes
 * chosen by getStep(). There are no data scripts, and apply does nothing but return true.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class DocTemplateColumnPatch extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20150401";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        // The cases differ only in syntax and column type: number(1), tinyint(1), bit, bool or
        // smallint, with the default written as 1, true or 'true' to suit each. Within one step,
        // both tables always get the same definition.
        switch (getStep()) {
            case 1:
                return PatchStatement.createStatements(
                        new String[] { 
                                "ALTER TABLE VPUser ADD ChangeDocTemplate number(1) DEFAULT 1 NOT NULL", 
                                "ALTER TABLE VPUserGroup ADD ChangeDocTemplate number(1) DEFAULT 1 NOT NULL"
                        }
                );
            case 2:
                return PatchStatement.createStatements(
                        new String[] { 
                                "ALTER TABLE VPUser ADD COLUMN ChangeDocTemplate tinyint(1) DEFAULT true NOT NULL", 
                                "ALTER TABLE VPUserGroup ADD COLUMN ChangeDocTemplate tinyint(1) DEFAULT true NOT NULL"
                        }
                );
            case 3:
                return PatchStatement.createStatements(
                        new String[] { 
                                "ALTER TABLE VPUser ADD ChangeDocTemplate bit DEFAULT 'true' NOT NULL", 
                                "ALTER TABLE VPUserGroup ADD ChangeDocTemplate bit DEFAULT 'true' NOT NULL"
                        }
                );
            case 4:
                return PatchStatement.createStatements(
                        new String[] { 
                                "ALTER TABLE VPUser ADD COLUMN ChangeDocTemplate bool DEFAULT 'true' NOT NULL", 
                                "ALTER TABLE VPUserGroup ADD COLUMN ChangeDocTemplate bool DEFAULT 'true' NOT NULL"
                        }
                );
            case 5:
                return PatchStatement.createStatements(
                        new String[] { 
                                "ALTER TABLE VPUser ADD COLUMN ChangeDocTemplate smallint DEFAULT 1 NOT NULL", 
                                "ALTER TABLE VPUserGroup ADD COLUMN ChangeDocTemplate smallint DEFAULT 1 NOT NULL"
                        }
                );
        }
        // Any step outside 1 to 5 falls through to null rather than an empty array.
        return null;
    }
    
    @Override
    protected String[] getDataScripts() {
        return null;
    }
    
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // No Java-side migration is needed, because existing rows take the column default when the
        // NOT NULL column is added.
        return true;
    }
    
}
