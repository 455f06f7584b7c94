/*
 * Adds a nullable updateSiteUrlBpva column of up to 255 characters to UPModule, using the ALTER
 * TABLE for the dialect that getStep() selects. Existing rows get no value, since no default is
 * given, no data script runs and apply does no further work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/*
 * UPModule.updateSiteUrlBpva table column is added
 * ver. 20111101
 */
public class UpdateSiteUrlColumn extends DbPatch {

	@Override
	public String getVersion() {
		return "20111101";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Step 1 is Oracle, 2 MySQL, 3 SQL Server, 4 PostgreSQL and 5 HSQLDB, the same order as
		// the other patches. Other steps return null.
		switch (getStep()) {

			case 1: {
				// Oracle
				String[] patch1 = { "ALTER TABLE UPModule add updateSiteUrlBpva varchar2(255)" };
				return PatchStatement.createStatements(patch1);
			}

			case 2: {
				// MySQL
				String[] patch2 = { "ALTER TABLE UPModule add column updateSiteUrlBpva varchar(255)" };
				return PatchStatement.createStatements(patch2);
			}

			case 3: {
				// SQL Server
				String[] patch3 = { "ALTER TABLE UPModule add updateSiteUrlBpva varchar(255) NULL" };
				return PatchStatement.createStatements(patch3);
			}

			case 4: {
				// PostgreSQL
				String[] patch4 = { "ALTER TABLE UPModule add column updateSiteUrlBpva varchar(255) NULL" };
				return PatchStatement.createStatements(patch4);
			}

			case 5: {
				// HSQLDB
				String[] patch5 = { "ALTER TABLE UPModule ADD COLUMN updateSiteUrlBpva varchar(255)" };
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
