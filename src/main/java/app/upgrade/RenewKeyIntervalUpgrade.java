/*
 * Adds a small-integer RenewKeyInterval column to FLModule, NOT NULL with default 5, in the syntax
 * of each supported dialect. There is no data script, and apply just returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class RenewKeyIntervalUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20130701";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		// oracle
		case 1:
			// The DEFAULT is what lets a NOT NULL column be added to a table that already has
			// rows; each existing module row is given 5.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE FLModule ADD RenewKeyInterval number(6) DEFAULT 5 NOT NULL",
			});
			//mysql
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE FLModule ADD COLUMN RenewKeyInterval smallint(6) DEFAULT 5 NOT NULL",
			});
			//mssql
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE FLModule ADD RenewKeyInterval smallint DEFAULT 5 NOT NULL",
			});
			//postgres
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE FLModule ADD COLUMN RenewKeyInterval int2 DEFAULT 5 NOT NULL",
			});
		// h2 (hsqldb)
		case 5:
			// This variant alone passes false as a second argument to createStatements.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE FLModule ADD COLUMN RenewKeyInterval smallint DEFAULT 5 NOT NULL",
			}, false);
		}
		return null;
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
