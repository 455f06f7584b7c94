/*
 * Sets a default of 1 on the OrgId column of PmMap, PmRow, PmColumn and PmCell, so inserts that
 * leave OrgId out store 1. This matches the DEFAULT 1 given to the stakeholder tables in
 * CustomerJourneyMappingPatch. Each dialect has its own syntax for this. Oracle and Derby pass an
 * array with a false second argument, while the other dialects use the variable-argument form.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class OrgIdDefaultPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20171013e";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep())
		{
			case 1: // Oracle
				// Oracle changes only the default through MODIFY, leaving the column's type and
				// nullability as they are.
				return PatchStatement.createStatements(
					new String[] {
						"ALTER TABLE PmMap MODIFY OrgId DEFAULT 1",
						"ALTER TABLE PmRow MODIFY OrgId DEFAULT 1",
						"ALTER TABLE PmColumn MODIFY OrgId DEFAULT 1",
						"ALTER TABLE PmCell MODIFY OrgId DEFAULT 1"
					},
					false
				);
			case 2: // MySQL
				return PatchStatement.createStatements(
					"ALTER TABLE PmMap ALTER OrgId SET DEFAULT 1",
					"ALTER TABLE PmRow ALTER OrgId SET DEFAULT 1",
					"ALTER TABLE PmColumn ALTER OrgId SET DEFAULT 1",
					"ALTER TABLE PmCell ALTER OrgId SET DEFAULT 1"
				);
			case 3: // MS SQLServer
				// In SQL Server, ADD DEFAULT ... FOR adds a new default constraint on the column
				// instead of altering the column itself.
				return PatchStatement.createStatements(
					"ALTER TABLE PmMap ADD DEFAULT 1 FOR OrgId",
					"ALTER TABLE PmRow ADD DEFAULT 1 FOR OrgId",
					"ALTER TABLE PmColumn ADD DEFAULT 1 FOR OrgId",
					"ALTER TABLE PmCell ADD DEFAULT 1 FOR OrgId"
				);
			case 4: // PgSQL
				return PatchStatement.createStatements(
					"ALTER TABLE PmMap ALTER COLUMN OrgId SET DEFAULT 1",
					"ALTER TABLE PmRow ALTER COLUMN OrgId SET DEFAULT 1",
					"ALTER TABLE PmColumn ALTER COLUMN OrgId SET DEFAULT 1",
					"ALTER TABLE PmCell ALTER COLUMN OrgId SET DEFAULT 1"
				);
			case 5: // Derby
				return PatchStatement.createStatements(
					new String[] {
						"ALTER TABLE PmMap ALTER COLUMN OrgId DEFAULT 1",
						"ALTER TABLE PmRow ALTER COLUMN OrgId DEFAULT 1",
						"ALTER TABLE PmColumn ALTER COLUMN OrgId DEFAULT 1",
						"ALTER TABLE PmCell ALTER COLUMN OrgId DEFAULT 1"
					},
					false
				);
		}

		// wrong db type
		return null;
	}

	@Override
	protected String[] getDataScripts()
	{
		// Returns null rather than an empty array; existing rows keep their OrgId, because a new
		// default affects only later inserts.
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		return true;
	}

}
