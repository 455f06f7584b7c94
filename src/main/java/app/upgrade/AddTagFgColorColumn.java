/*
 * Schema patch that adds a nullable FgColor text column of up to 255 characters to TmTag, with one
 * statement per dialect selected by DbPatch.getStep(). No data is written, so existing tags keep
 * null in FgColor, and apply only returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddTagFgColorColumn extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20131130f";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (DbPatch.getStep())
		{
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmTag ADD FgColor varchar2(255)", });
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmTag ADD COLUMN FgColor varchar(255)", });
		// This MS Sql statement has no explicit NULL, so the column's nullability follows the
		// server's default setting.
		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmTag ADD FgColor varchar(255)", });
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmTag ADD COLUMN FgColor varchar(255)", });
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmTag ADD COLUMN FgColor varchar(255)", });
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

		return true;
	}

}
