/*
 * Adds a Status column to PmMap as a plain database patch, using one ALTER TABLE per SQL dialect
 * chosen by getStep, with no data scripts and no per-row work.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchPmMapStatus extends DbPatch {

	@Override
	public String getVersion() {
		return "20200226";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Every variant declares the column NOT NULL DEFAULT 0, so existing rows take 0 when it is
		// added; only the small integer type name changes from one dialect to another.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD Status number(6) DEFAULT 0 NOT NULL",
			});

		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD COLUMN Status smallint(6) DEFAULT 0 NOT NULL",
			});

		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD Status smallint DEFAULT 0 NOT NULL",
			});

		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD Status int2 DEFAULT 0 NOT NULL",
			});

		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmMap ADD COLUMN Status smallint DEFAULT 0 NOT NULL",
			});
		}
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * The column default already fills every row, so apply has nothing more to do and reports
	 * success.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}

}
