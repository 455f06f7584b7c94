/*
 * Adds a one-character DiffType column to TWProjectRevisionDetail, declared NOT NULL with default
 * 'u', for each supported dialect step. No data script or apply work follows.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class DiffTypeUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20130503b";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		// oracle
		case 1:
			// A NOT NULL column can be added to a table that already has rows only because of the
			// DEFAULT, which gives every existing row 'u'. Without the default, this would fail on
			// a populated table.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProjectRevisionDetail ADD DiffType char(1) DEFAULT 'u' NOT NULL",
			});
			//mysql
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProjectRevisionDetail ADD COLUMN DiffType char(1) DEFAULT 'u' NOT NULL",
			});
			//mssql
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProjectRevisionDetail ADD DiffType char(1) DEFAULT 'u' NOT NULL",
			});
			//postgres
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProjectRevisionDetail ADD COLUMN DiffType char(1) DEFAULT 'u' NOT NULL",
			});
		// h2 (hsqldb)
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProjectRevisionDetail ADD COLUMN DiffType char(1) DEFAULT 'u' NOT NULL",
			});
		}
		// Reached for any step outside 1 to 5.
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
