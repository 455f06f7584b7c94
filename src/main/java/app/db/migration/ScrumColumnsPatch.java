/*
 * Adds a Scrum flag column to TWProject and nullable TaskId and AssigneeUserInfoId columns to
 * UxUserStory, choosing one three-statement set for each getStep value from 1 to 5.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ScrumColumnsPatch extends DbPatch {
	@Override
	public String getVersion() {
		return "20170326d";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The Scrum flag is NOT NULL with a false default, written as 0, false or 'false' to suit
		// each column type, so existing projects read as false. TaskId and AssigneeUserInfoId have
		// no default and allow NULL, so existing stories get NULL in both.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[]{
				// ORACLE
				"ALTER TABLE TWProject ADD Scrum number(1) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD TaskId number(10)",
				"ALTER TABLE UxUserStory ADD AssigneeUserInfoId number(10)"
			});
		case 2:
			return PatchStatement.createStatements(new String[]{
				// MySQL/MariaDB
				"ALTER TABLE TWProject ADD COLUMN Scrum tinyint(1) DEFAULT false NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN TaskId int(10)",
				"ALTER TABLE UxUserStory ADD COLUMN AssigneeUserInfoId int(10)"
			});
		case 3:
			return PatchStatement.createStatements(new String[]{
				// MS SQL
				"ALTER TABLE TWProject ADD Scrum bit DEFAULT 'false' NOT NULL",
				"ALTER TABLE UxUserStory ADD TaskId int NULL",
				"ALTER TABLE UxUserStory ADD AssigneeUserInfoId int NULL"
			});
		case 4:
			return PatchStatement.createStatements(new String[]{
				// Postgres
				"ALTER TABLE TWProject ADD COLUMN Scrum bool DEFAULT 'false' NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN TaskId int4",
				"ALTER TABLE UxUserStory ADD COLUMN AssigneeUserInfoId int4"
			});
		case 5:
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE TWProject ADD COLUMN Scrum smallint DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUserStory ADD COLUMN TaskId integer",
				"ALTER TABLE UxUserStory ADD COLUMN AssigneeUserInfoId integer"
			});
		}
		// Steps outside 1 to 5 return null.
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
