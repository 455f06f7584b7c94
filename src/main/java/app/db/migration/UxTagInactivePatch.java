/*
 * Adds a non-null Inactive flag to UxTag that defaults to false, registered under the version key
 * "20161021". Each step of getScripts writes the same column in a different SQL syntax (number,
 * tinyint, bit, bool or smallint). Other steps yield null, and apply does no extra data work.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class UxTagInactivePatch extends DbPatch {
	@Override
	public String getVersion() {
		return "20161021";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
			case 1:
				// Because the new column is NOT NULL with a default, existing rows receive the
				// default when it is added, so no data script is needed.
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE UxTag ADD Inactive number(1) DEFAULT 0 NOT NULL"
						});
			case 2:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE UxTag ADD COLUMN Inactive tinyint(1) DEFAULT false NOT NULL"
						});
			case 3:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE UxTag ADD Inactive bit DEFAULT 'false' NOT NULL"
						});
			case 4:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE UxTag ADD COLUMN Inactive bool DEFAULT 'false' NOT NULL"
						});
			case 5:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE UxTag ADD COLUMN Inactive smallint DEFAULT 0 NOT NULL"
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
