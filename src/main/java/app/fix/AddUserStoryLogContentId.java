/*
 * Schema patch that adds one integer column to UxUserStoryLog. getScripts picks the statement by
 * getStep(); there are no data scripts and no work in apply.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds the nullable ContentId of the changed content to UxUserStoryLog.
 */
public class AddUserStoryLogContentId extends DbPatch {

	@Override
	public String getVersion() {
		return "20160620";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// No database gets NOT NULL or a DEFAULT, so rows already in the table hold null. Only SQL
		// Server writes NULL out, and a step outside 1 to 5 gets null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStoryLog ADD ContentId number(11)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStoryLog ADD COLUMN ContentId int(11)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStoryLog ADD ContentId int NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStoryLog ADD COLUMN ContentId int4");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStoryLog ADD COLUMN ContentId integer");
		default:
			return null;
		}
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
