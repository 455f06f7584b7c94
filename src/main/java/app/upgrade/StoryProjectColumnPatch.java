/*
 * Adds a nullable integer ProjectId column to TmStory, choosing the ALTER TABLE dialect from the
 * DbPatch step number. There is no default value, no data script and no work in apply, so existing
 * rows keep null.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class StoryProjectColumnPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20140409a";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// Same five integer type spellings as the other TmStory column patches; unmatched steps
		// return null.
		switch (getStep())
		{
			case 1:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD ProjectId number(11)");
			case 2:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN ProjectId int(11)");
			case 3:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD ProjectId int");
			case 4:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN ProjectId int4");
			case 5:
				return PatchStatement.createStatements("ALTER TABLE TmStory ADD COLUMN ProjectId integer");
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
