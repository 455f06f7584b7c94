/*
 * Schema patch that adds a nullable integer ActionType column to both TWPublisherTopic and
 * TWPublisherUpdate. getScripts picks one of five DDL variants by DbPatch.getStep(), and each
 * variant uses that dialect's integer type. The patch has no data scripts, and its apply step does
 * nothing but return true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddActionTypeColumns extends DbPatch
{

	@Override
	public String getVersion() {
		return "20130707";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// The step value chooses the dialect, and any value other than 1 to 5 falls through to the
		// null return below.
		switch (DbPatch.getStep())
		{
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWPublisherTopic ADD ActionType number(11)",
					"ALTER TABLE TWPublisherUpdate ADD ActionType number(11)", 
					});
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWPublisherTopic ADD COLUMN ActionType int(11)",
					"ALTER TABLE TWPublisherUpdate ADD COLUMN ActionType int(11)", 
					});

		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWPublisherTopic ADD ActionType int NULL",
					"ALTER TABLE TWPublisherUpdate ADD ActionType int NULL", 
					});
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWPublisherTopic ADD COLUMN ActionType int4",
					"ALTER TABLE TWPublisherUpdate ADD COLUMN ActionType int4", 
					});
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWPublisherTopic ADD COLUMN ActionType integer",
					"ALTER TABLE TWPublisherUpdate ADD COLUMN ActionType integer", 
					});
		}
		return null;
	}

	@Override
	protected String[] getDataScripts()
	{

		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{

		// Nothing is migrated here, so the new columns stay null for existing rows.
		return true;
	}

}
