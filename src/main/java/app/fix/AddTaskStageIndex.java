/*
 * Schema patch that creates the TmTaskStage_TmTaskId index. getScripts returns the one CREATE
 * INDEX statement for steps 1 to 5, and neither the data scripts nor apply add anything.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Indexes TmTaskStage by its task, the column the stages of a task are looked up by.
 */
public class AddTaskStageIndex extends DbPatch {

	@Override
	public String getVersion() {
		return "20160625";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// CREATE INDEX has the same syntax on all five databases, so every case carries identical
		// text. Only a step outside 1 to 5 changes the result, to null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"CREATE INDEX TmTaskStage_TmTaskId ON TmTaskStage (TmTaskId)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"CREATE INDEX TmTaskStage_TmTaskId ON TmTaskStage (TmTaskId)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"CREATE INDEX TmTaskStage_TmTaskId ON TmTaskStage (TmTaskId)");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"CREATE INDEX TmTaskStage_TmTaskId ON TmTaskStage (TmTaskId)");
		case 5: // Derby
			return PatchStatement.createStatements(
					"CREATE INDEX TmTaskStage_TmTaskId ON TmTaskStage (TmTaskId)");
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Returns true at once, because the index needs no work through the session.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
