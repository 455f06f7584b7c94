/*
 * Redefines the UserId column of TWPublisherUpdate, as an integer type in steps 1 to 4 and as
 * nullable in steps 3 and 5. Each step uses the ALTER syntax of the dialect picked by getStep().
 * The patch carries no data scripts, and apply does no data work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ModifyPublisherUpdateUserId extends DbPatch
{
    @Override
    public String getVersion()
    {
        return "20130111d";
    }
    
    @Override
    protected String[] getDataScripts()
    {
        return null;
    }

    @Override
    protected PatchStatement[] getScripts()
    {
        // Only steps 1 to 5 are handled. The modify or alter column keywords and the type names
        // differ per step, so one step's statement cannot be used for another.
        switch (getStep())
        {
            case 1:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate modify UserId number(10)"});
                
            case 2:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate modify column UserId int(10)"});
                
            case 3:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate alter column UserId int NULL"});
                
            case 4:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate alter column UserId type int4"});
                
            case 5:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ALTER COLUMN UserId NULL"}, false);
        }
        // Unknown steps give null, meaning no statements.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException
    {
        return true;
    }

}
