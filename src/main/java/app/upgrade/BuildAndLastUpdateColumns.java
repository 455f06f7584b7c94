/*
 * Adds two nullable columns to UPVersion: build, of up to 255 characters, and lastUpdate, a date.
 * getScripts returns two ALTER TABLE statements for the dialect that getStep() picks. Nothing is
 * backfilled: getDataScripts returns null and apply does no work, so existing rows have no value
 * in either column.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/*
 * UPVersion table columns added (build and lastUpdate)
 * ver. 20120106
 */
public class BuildAndLastUpdateColumns extends DbPatch {

	@Override
	public String getVersion() {
		return "20120106";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {

			case 1: {
				// Oracle
				String[] patch1 = { "ALTER TABLE UPVersion add build varchar(255)",
						"ALTER TABLE UPVersion add lastUpdate date" };
				return PatchStatement.createStatements(patch1);
			}

			case 2: {
				// MySQL
				String[] patch2 = { "ALTER TABLE UPVersion add column build varchar(255)",
						"ALTER TABLE UPVersion add column lastUpdate date" };
				return PatchStatement.createStatements(patch2);
			}

			// SQL Server uses datetime instead of date here and states NULL explicitly for both
			// columns; the other dialects give no nullability clause.
			case 3: {
				// SQL Server
				String[] patch3 = { "ALTER TABLE UPVersion add build varchar(255) NULL",
						"ALTER TABLE UPVersion add lastUpdate datetime NULL" };
				return PatchStatement.createStatements(patch3);
			}

			case 4: {
				// PostgreSQL
				String[] patch4 = { "ALTER TABLE UPVersion add column build varchar(255)",
						"ALTER TABLE UPVersion add column lastUpdate date" };
				return PatchStatement.createStatements(patch4);
			}

			case 5: {
				// HSQLDB
				String[] patch5 = { "ALTER TABLE UPVersion ADD COLUMN build varchar(255)",
						"ALTER TABLE UPVersion ADD COLUMN lastUpdate date" };
				return PatchStatement.createStatements(patch5);
			}

			// Step values outside 1 to 5 return null.
			default:
				return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}

}
