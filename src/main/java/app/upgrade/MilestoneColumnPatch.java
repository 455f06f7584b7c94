/*
 * Adds a nullable integer MilestoneId column to TmStory, with one ALTER TABLE form for each step
 * number DbPatch supplies. There is no default, so existing stories get null. There are no data
 * scripts and apply does nothing beyond returning true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class MilestoneColumnPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20140408";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// Steps 1 to 5 change only the integer type name (number(11), int(11), int, int4, integer)
		// and whether COLUMN is written. Any other step returns null.
		switch (getStep())
		{
			case 1:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD MilestoneId number(11)");
			case 2:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN MilestoneId int(11)");
			case 3:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD MilestoneId int");
			case 4:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN MilestoneId int4");
			case 5:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN MilestoneId integer");
			default:
				return null;
		}
	}

	@Override
	protected String[] getDataScripts()
	{
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		return true;
	}
}
