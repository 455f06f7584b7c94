/*
 * Schema patch whose DDL adds the two TWProject columns with a default of zero or false, picking
 * the statements for the dialect chosen by DbPatch.getStep(). The default fills existing rows, so
 * NOT NULL holds without a data script. IxrevanDiskUsage gets a wider integer type than the flag
 * in every dialect, and apply does no work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Adds a NOT NULL Ixrevan flag and a IxrevanDiskUsage counter to TWProject.
 */
public class AddIxrevanColumns extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20131130g";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (DbPatch.getStep())
		{
		// Oracle and Derby store the flag as a number with 0 for false, while the other dialects
		// use a boolean or bit type with a false default.
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD Ixrevan number(1) DEFAULT 0 NOT NULL"
					, "ALTER TABLE TWProject ADD IxrevanDiskUsage number(20) DEFAULT 0 NOT NULL"
					});
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN Ixrevan tinyint(1) DEFAULT false NOT NULL"
					, "ALTER TABLE TWProject ADD COLUMN IxrevanDiskUsage bigint(20) DEFAULT 0 NOT NULL"
					});
		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD Ixrevan bit DEFAULT 'false' NOT NULL"
					, "ALTER TABLE TWProject ADD IxrevanDiskUsage bigint DEFAULT 0 NOT NULL"
					});
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN Ixrevan bool DEFAULT 'false' NOT NULL"
					, "ALTER TABLE TWProject ADD COLUMN IxrevanDiskUsage int8 DEFAULT 0 NOT NULL"
					});
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN Ixrevan smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE TWProject ADD COLUMN IxrevanDiskUsage bigint DEFAULT 0 NOT NULL"
					});
		}
		// Reached only for a step outside 1 to 5.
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
