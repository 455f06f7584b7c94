/*
 * Adds an AvailableType small-integer column to PmActivity, non-null with default 0, so every
 * existing activity gets 0. getScripts chooses one statement per dialect via getStep() and returns
 * null for steps outside 1 to 5. The patch has no data scripts or session work.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PmActivityAvailableTypeMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180530b";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// PmActivityIndexMigration builds a unique index that includes AvailableType, so this
		// column has to exist before that patch runs.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmActivity ADD AvailableType number(6) DEFAULT 0 NOT NULL"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmActivity ADD COLUMN AvailableType smallint(6) DEFAULT 0 NOT NULL"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmActivity ADD AvailableType smallint DEFAULT 0 NOT NULL"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmActivity ADD AvailableType int2 DEFAULT 0 NOT NULL"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmActivity ADD COLUMN AvailableType smallint DEFAULT 0 NOT NULL"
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
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		return true;
	}

}
