/*
 * Adds an AutoMirrorModel flag column, non-null with default 0, to VPUser, VPUserGroup and
 * VPUser_TWProject. getScripts returns the same three ALTER statements written in one of five SQL
 * dialects, chosen by getStep(). The patch has no data scripts and does no work on the session.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AutoMirrorModelMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180525";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 differ only in column type and syntax (number(1), tinyint(1), bit, bool,
		// smallint, with or without COLUMN); any other step yields null.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD AutoMirrorModel number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserGroup ADD AutoMirrorModel number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUser_TWProject ADD AutoMirrorModel number(1) DEFAULT 0 NOT NULL"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN AutoMirrorModel tinyint(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserGroup ADD COLUMN AutoMirrorModel tinyint(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUser_TWProject ADD COLUMN AutoMirrorModel tinyint(1) DEFAULT 0 NOT NULL"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD AutoMirrorModel bit DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserGroup ADD AutoMirrorModel bit DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUser_TWProject ADD AutoMirrorModel bit DEFAULT 0 NOT NULL"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD AutoMirrorModel bool DEFAULT '0' NOT NULL",
					"ALTER TABLE VPUserGroup ADD AutoMirrorModel bool DEFAULT '0' NOT NULL",
					"ALTER TABLE VPUser_TWProject ADD AutoMirrorModel bool DEFAULT '0' NOT NULL"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN AutoMirrorModel smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserGroup ADD COLUMN AutoMirrorModel smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUser_TWProject ADD COLUMN AutoMirrorModel smallint DEFAULT 0 NOT NULL"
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
		// Returns true without touching the session, since the new column is fully set by its
		// default.
		return true;
	}

}
