/*
 * Adds a non-null ManageTaskPoolStatus flag column with a false default to both VPUser and
 * VPUserGroup, then turns it on for users whose ManagerRole is already true. getStep chooses one
 * of five variants of the same two ALTER statements, each written in a different SQL syntax.
 * getDataScripts switches on the same step to pick the matching literal for true, so the two
 * switches must stay aligned when a step is added or changed.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ManageTaskPoolStatusPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20160809a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] { 
				"ALTER TABLE VPUser ADD ManageTaskPoolStatus number(1) DEFAULT 0 NOT NULL",
				"ALTER TABLE VPUserGroup ADD ManageTaskPoolStatus number(1) DEFAULT 0 NOT NULL",
			});
		case 2:
			return PatchStatement.createStatements(new String[] { 
				"ALTER TABLE VPUser ADD COLUMN ManageTaskPoolStatus tinyint(1) DEFAULT false NOT NULL",
				"ALTER TABLE VPUserGroup ADD COLUMN ManageTaskPoolStatus tinyint(1) DEFAULT false NOT NULL",
			});
		case 3:
			return PatchStatement.createStatements(new String[] { 
				"ALTER TABLE VPUser ADD ManageTaskPoolStatus bit DEFAULT 'false' NOT NULL",
				"ALTER TABLE VPUserGroup ADD ManageTaskPoolStatus bit DEFAULT 'false' NOT NULL",
			});
		case 4:
			return PatchStatement.createStatements(new String[] { 
				"ALTER TABLE VPUser ADD COLUMN ManageTaskPoolStatus bool DEFAULT 'false' NOT NULL",
				"ALTER TABLE VPUserGroup ADD COLUMN ManageTaskPoolStatus bool DEFAULT 'false' NOT NULL",
			});
		case 5:
			return PatchStatement.createStatements(new String[] { 
				"ALTER TABLE VPUser ADD COLUMN ManageTaskPoolStatus smallint DEFAULT 0 NOT NULL",
				"ALTER TABLE VPUserGroup ADD COLUMN ManageTaskPoolStatus smallint DEFAULT 0 NOT NULL",
			});
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {	
		// trueValue stays null for any step outside 1 to 5, and then no update is returned; for
		// step 3 the statement becomes "... set ManageTaskPoolStatus = 'true' where ManagerRole =
		// 'true'".
		String trueValue = null;
		switch (getStep()) {
		case 1:
		case 5:
			trueValue = "1";
			break;
		case 2:
			trueValue = "true";
			break;
		case 3:
		case 4:
			trueValue = "'true'";
			break;
		}
		
		if (trueValue != null) {
			return new String[] {
				"update VPUser set ManageTaskPoolStatus = " + trueValue + " where ManagerRole = " + trueValue
			};
		}
		
		return null;
	}
	
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {

		// The column change and user update come from the scripts, so nothing more is done here
		// and success is reported.
		return true;
	}	
}
