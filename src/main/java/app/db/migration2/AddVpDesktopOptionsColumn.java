/*
 * A schema-only patch that adds a non-null VpDesktopOptions flag to VPOrganization. The column
 * declares a false or 0 default, so every existing organization row gets that value when the
 * column is added, and apply has nothing left to fill.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/** Adds VPOrganization.VpDesktopOptions column. */
public class AddVpDesktopOptionsColumn extends DbPatch {

	@Override
	public String getVersion() {
		return "20180313";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each dialect spells the flag differently: number(1) on Oracle, tinyint(1) on MySQL, bit
		// on SQL Server, bool on PostgreSQL and smallint on SQLite, each defaulting to false or 0.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPOrganization ADD VpDesktopOptions number(1) DEFAULT 0 NOT NULL",
			});
		case 2: // MySql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPOrganization ADD COLUMN VpDesktopOptions tinyint(1) DEFAULT false NOT NULL"
			});
		case 3: // SQL Server
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPOrganization ADD VpDesktopOptions bit DEFAULT 'false' NOT NULL",
			});
		case 4: // Postgre
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPOrganization ADD VpDesktopOptions bool DEFAULT 'false' NOT NULL",
			});
		case 5: // SQLite
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPOrganization ADD COLUMN VpDesktopOptions smallint DEFAULT 0 NOT NULL"
			});
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession oldSession) throws PersistentException {
	    // Nothing needs filling, so apply reports success at once.
	    return true;
	}

}
