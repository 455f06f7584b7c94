/*
 * Adds two large-text columns, Data and ChartConfiguration, to PmCell and a 16-character VpId
 * column to PmMap. The column types depend on which database dialect the step number selects, and
 * the case labels name each dialect. No data scripts are supplied, and apply does no further work.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class CellDataColumnsPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20171013c";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// The step picks one dialect's statements; any step outside 1 to 5 falls through to the
		// null return below.
		switch (getStep())
		{
			case 1: // Oracle
				return PatchStatement.createStatements(
					"ALTER TABLE PmCell ADD Data clob",
					"ALTER TABLE PmCell ADD ChartConfiguration clob",
					"ALTER TABLE PmMap ADD VpId varchar2(16)"
				);
			case 2: // MySQL
				return PatchStatement.createStatements(
					"ALTER TABLE PmCell ADD COLUMN Data longtext",
					"ALTER TABLE PmCell ADD COLUMN ChartConfiguration text",
					"ALTER TABLE PmMap ADD COLUMN VpId varchar(16)"
				);
			case 3: // MS SQLServer
				// SQL Server spells out NULL on each new column so that existing rows can be left
				// empty.
				return PatchStatement.createStatements(
					"ALTER TABLE PmCell ADD Data text NULL",
					"ALTER TABLE PmCell ADD ChartConfiguration ntext NULL",
					"ALTER TABLE PmMap ADD VpId varchar(16) NULL"
				);
			case 4: // PgSQL
				return PatchStatement.createStatements(
					"ALTER TABLE PmCell ADD Data text",
					"ALTER TABLE PmCell ADD ChartConfiguration text",
					"ALTER TABLE PmMap ADD VpId varchar(16)"
				);
			case 5: // Derby
				return PatchStatement.createStatements(
					"ALTER TABLE PmCell ADD COLUMN Data clob",
					"ALTER TABLE PmCell ADD COLUMN ChartConfiguration clob",
					"ALTER TABLE PmMap ADD COLUMN VpId varchar(16)"
				);
		}

		// wrong db type
		return null;
	}

	@Override
	protected String[] getDataScripts()
	{
		// Returns null rather than an empty array, since this patch has no data statements.
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		// Reports success without touching the session; every change here is made by the schema
		// statements.
		return true;
	}

}
