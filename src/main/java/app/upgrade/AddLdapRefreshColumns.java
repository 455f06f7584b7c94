/*
 * Adds two columns to TWModule: ldapRefreshPeriod as a small integer and ldapLastRefreshTime as a
 * nullable timestamp. The DDL is written for whichever of five dialects getStep() selects; there
 * are no data scripts and apply only returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Auto-refresh support
 */
public class AddLdapRefreshColumns extends DbPatch {

	@Override
	public String getVersion() {
	  return "20120810";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			// DEFAULT 0 lets the NOT NULL period column be added to a table that already has rows,
			// and each of those rows starts at 0.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWModule ADD ldapRefreshPeriod number(6) DEFAULT 0 NOT NULL",
					"ALTER TABLE TWModule ADD ldapLastRefreshTime timestamp",
					});
		case 2: // MySQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWModule ADD COLUMN ldapRefreshPeriod smallint(6) DEFAULT 0 NOT NULL",
					"ALTER TABLE TWModule ADD COLUMN ldapLastRefreshTime timestamp NULL",
					});
		// datetime is used here because the MS SQL timestamp type is a row version number rather
		// than a date and time.
		case 3: // MS SQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWModule ADD ldapRefreshPeriod smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE TWModule ADD ldapLastRefreshTime datetime NULL",
					});
		case 4: // PostgreSQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWModule ADD COLUMN ldapRefreshPeriod int2 DEFAULT 0 NOT NULL",
					"ALTER TABLE TWModule ADD COLUMN ldapLastRefreshTime timestamp",
					});
		case 5: // HSQLDB
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWModule ADD COLUMN ldapRefreshPeriod smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE TWModule ADD COLUMN ldapLastRefreshTime timestamp",
					});
		}
		return null;
	}

	@Override
	protected String[] getDataScripts() {
	  return null;
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
	  return true;
	}

}
