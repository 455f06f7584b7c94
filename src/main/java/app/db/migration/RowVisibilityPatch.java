/*
 * Adds a NOT NULL Visible flag to PmRow with a default of 1, using whatever true/false or small
 * integer type each dialect offers.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class RowVisibilityPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20171013a";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep())
		{
			case 1: // Oracle
				// The DEFAULT lets the NOT NULL column be added to a table that already has rows,
				// since each existing row takes the value 1.
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD Visible number(1) DEFAULT 1 NOT NULL"
				);
			case 2: // MySQL
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD COLUMN Visible tinyint(1) DEFAULT 1 NOT NULL"
				);
			case 3: // MS SQLServer
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD Visible bit DEFAULT 1 NOT NULL"
				);
			case 4: // PgSQL
				// PostgreSQL accepts the string '1' as true for a bool column.
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD Visible bool DEFAULT '1' NOT NULL"
				);
			case 5: // Derby
				// Derby stores the flag as a smallint, so 1 means visible.
				return PatchStatement.createStatements(
					"ALTER TABLE PmRow ADD COLUMN Visible smallint DEFAULT 1 NOT NULL"
				);
		}

		// wrong db type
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
		// Nothing is done beyond the column addition; existing rows already take the default of 1.
		return true;
	}
}
