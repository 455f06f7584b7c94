/*
 * Lets TWPublisherUpdate.UserId hold null, but only for the dialects of steps 1 and 4. Every other
 * step gets no statements, and apply does no data work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class RelaxPublisherUpdateUserId extends DbPatch
{
    @Override
    public String getVersion()
    {
        return "20130112";
    }
    
    @Override
    protected String[] getDataScripts()
    {
        return null;
    }

    @Override
    protected PatchStatement[] getScripts()
    {
        // Steps 2, 3 and 5 have no case, so they reach the null return below.
        switch (getStep())
        {
            case 1:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate modify UserId number(10) NULL"}, false);
                
            case 4:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate alter column UserId drop not null"});
        }
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException
    {
        return true;
    }

}
