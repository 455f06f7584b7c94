/*
 * Adds a NOT NULL accessInternet flag column to UPModule. getScripts issues one ALTER TABLE per
 * database dialect, chosen by getStep(). Each dialect stores the flag in its own type (NUMBER(1),
 * tinyint(1), BIT, BOOL or SMALLINT) with a default of 1 or TRUE, so existing rows get a value and
 * the NOT NULL constraint can hold. No data script or further work follows.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/*
 * UPModule.accessInternet table column is added
 * ver. 20120104
 */
public class AccessInternetColumn extends DbPatch {

	@Override
	public String getVersion() {
		return "20120104";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 map to the dialects marked in each case. Any other step value falls to the
		// default and returns null.
		switch (getStep()) {

			case 1: {
				// Oracle
				String[] patch1 = { "ALTER TABLE UPModule add accessInternet NUMBER(1) DEFAULT 1 NOT NULL" };
				return PatchStatement.createStatements(patch1);
			}

			case 2: {
				// MySQL
				String[] patch2 = { "ALTER TABLE UPModule add column accessInternet tinyint(1) DEFAULT TRUE NOT NULL" };
				return PatchStatement.createStatements(patch2);
			}

			case 3: {
				// SQL Server
				String[] patch3 = { "ALTER TABLE UPModule add accessInternet BIT DEFAULT 'TRUE' NOT NULL" };
				return PatchStatement.createStatements(patch3);
			}

			case 4: {
				// PostgreSQL
				String[] patch4 = { "ALTER TABLE UPModule add column accessInternet BOOL DEFAULT 'TRUE' NOT NULL" };
				return PatchStatement.createStatements(patch4);
			}

			case 5: {
				// HSQLDB
				String[] patch5 = { "ALTER TABLE UPModule ADD COLUMN accessInternet SMALLINT DEFAULT 1 NOT NULL" };
				return PatchStatement.createStatements(patch5);
			}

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
