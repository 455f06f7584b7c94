/*
 * Adds a non-null integer Status column to the ScCard table, with one ALTER statement chosen for
 * each getStep value from 1 to 5 and no data script or Java-side work.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class CardStatusPatch extends DbPatch {
	@Override
	public String getVersion() {
		return "20170326c";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Because the column is NOT NULL with DEFAULT 0, every existing ScCard row gets Status 0
		// when the statement runs. Any step other than 1 to 5 falls through to null.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[]{
				// ORACLE
				"ALTER TABLE ScCard ADD Status number(10) DEFAULT 0 NOT NULL"
			});
		case 2:
			return PatchStatement.createStatements(new String[]{
				// MySQL/MariaDB
				"ALTER TABLE ScCard ADD COLUMN Status int(10) DEFAULT 0 NOT NULL"
			});
		case 3:
			return PatchStatement.createStatements(new String[]{
				// MS SQL
				"ALTER TABLE ScCard ADD Status int DEFAULT 0 NOT NULL"
			});
		case 4:
			return PatchStatement.createStatements(new String[]{
				// Postgres
				"ALTER TABLE ScCard ADD COLUMN Status int4 DEFAULT 0 NOT NULL"
			});
		case 5:
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE ScCard ADD COLUMN Status integer DEFAULT 0 NOT NULL"
			});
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
