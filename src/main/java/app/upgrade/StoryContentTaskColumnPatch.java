/*
 * Adds a nullable integer ContentTaskId column to TmStory, with one ALTER TABLE variant for each
 * step number DbPatch provides. Existing stories get null because there is no default. No data
 * scripts are returned, and apply returns true without doing anything.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class StoryContentTaskColumnPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20140526";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// Steps 1 to 5 differ only in integer type name and in writing ADD or ADD COLUMN; any
		// other step yields null.
		switch (getStep())
		{
			case 1:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD ContentTaskId number(11)");
			case 2:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN ContentTaskId int(11)");
			case 3:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD ContentTaskId int");
			case 4:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN ContentTaskId int4");
			case 5:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN ContentTaskId integer");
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
