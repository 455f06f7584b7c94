/*
 * Widens PmCell.Name to a large text type. MySQL, SQL Server and PostgreSQL change the column type
 * in place with one statement. Oracle and Derby instead copy the values into a temporary NameTmp
 * column, drop the old column and rename the copy to Name.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class CellNameColumnPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20171013f";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep())
		{
			case 1: // Oracle
				// The order matters here: the copy must run before the drop or every name is lost,
				// and the rename comes last so that Name exists again at the end.
				return PatchStatement.createStatements(
					"alter table PmCell add (NameTmp clob)",
					"update PmCell set NameTmp = Name",
					"alter table PmCell drop column Name",
					"alter table PmCell rename column NameTmp to Name"
				);
			case 2: // MySQL
				return PatchStatement.createStatements(
					"ALTER TABLE PmCell modify column Name text"
				);
			case 3: // MS SQLServer
				return PatchStatement.createStatements(
					"ALTER TABLE PmCell alter column Name ntext"
				);
			case 4: // PgSQL
				return PatchStatement.createStatements(
					"ALTER TABLE PmCell alter column Name type text"
				);
			case 5: // Derby
				// Derby uses the array overload with a false second argument, unlike the Oracle
				// case above, which uses the plain variable-argument form.
				return PatchStatement.createStatements(
					new String[] {
						"ALTER TABLE PmCell ADD COLUMN NameTmp CLOB",
						"UPDATE PmCell SET NameTmp=Name",
						"ALTER TABLE PmCell DROP COLUMN Name",
						"RENAME COLUMN PmCell.NameTmp TO Name"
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
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		return true;
	}

}
