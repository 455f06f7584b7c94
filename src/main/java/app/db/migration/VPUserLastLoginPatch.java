/*
 * Adds a wide integer LastLoginAt column to VPUser, registered under the version key "20161125".
 * The current step selects one of five syntax variants of the same statement, and unknown steps
 * yield null. apply returns true without touching any data.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class VPUserLastLoginPatch extends DbPatch {
	@Override
	public String getVersion() {
		return "20161125";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
			case 1:
				// No default and no NOT NULL are given, so existing users hold null in LastLoginAt
				// until something writes it.
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUser ADD LastLoginAt number(20)"
				});
			case 2:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUser ADD COLUMN LastLoginAt bigint(20)"
				});
			case 3:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUser ADD LastLoginAt bigint NULL"
				});
			case 4:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUser ADD COLUMN LastLoginAt int8"
				});
			case 5:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE VPUser ADD COLUMN LastLoginAt bigint"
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
