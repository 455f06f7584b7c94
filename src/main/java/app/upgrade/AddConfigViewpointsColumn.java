/*
 * Schema patch that adds a NOT NULL ConfigViewpoints flag to VPUser that defaults to true, or to 1
 * where the dialect stores it as a number. The data script then copies each user's
 * ConfigProjectStereotype value into it. The DDL variant comes from DbPatch.getStep(), and apply
 * adds no further work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddConfigViewpointsColumn extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20130830";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (DbPatch.getStep())
		{
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD ConfigViewpoints number(1) DEFAULT 1 NOT NULL", });
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN ConfigViewpoints tinyint(1) DEFAULT true NOT NULL", });
		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD ConfigViewpoints bit DEFAULT 'true' NOT NULL", });
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN ConfigViewpoints bool DEFAULT 'true' NOT NULL", });
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN ConfigViewpoints smallint DEFAULT 1 NOT NULL", });
		}
		return null;
	}

	@Override
	protected String[] getDataScripts()
	{
		// With no WHERE clause, this overwrites the default on every existing row, so each user
		// starts with the same value as ConfigProjectStereotype. It can only succeed once the
		// column from getScripts exists.
		return new String[] {
				"UPDATE VPUser set ConfigViewpoints = ConfigProjectStereotype" 
		};
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{

		return true;
	}

}
