/*
 * Adds a non-null Publisher flag column to TWBranch as a schema patch known by the string from
 * getVersion. getScripts returns the same ALTER TABLE change in one of five SQL dialects, picked
 * by getStep(). The patch has no data scripts, and apply does no data work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddBranchPublisher extends DbPatch
{
    @Override
    public String getVersion()
    {
        return "20130111c";
    }
    
    @Override
    protected String[] getDataScripts()
    {
        return null;
    }

    @Override
    protected PatchStatement[] getScripts()
    {
        // Each step gives its own dialect. The column type differs (number, tinyint, bit, bool,
        // smallint), but in all five the default is 0 or false.
        switch (getStep())
        {
            case 1:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWBranch ADD Publisher number(1) DEFAULT 0 NOT NULL"});
                
            case 2:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWBranch ADD COLUMN Publisher tinyint(1) DEFAULT false NOT NULL"});
                
            case 3:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWBranch ADD Publisher bit DEFAULT 'false' NOT NULL"});
                
            case 4:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWBranch ADD COLUMN Publisher bool DEFAULT 'false' NOT NULL"});
                
            case 5:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWBranch ADD COLUMN Publisher smallint DEFAULT 0 NOT NULL"});
        }
        // Any step outside 1 to 5 yields no statements.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException
    {
        return true;
    }

}
