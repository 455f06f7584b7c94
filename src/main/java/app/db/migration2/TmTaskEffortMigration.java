/*
 * Adds a nullable integer Effort column to TmTaskStage in the dialect chosen by getStep(). In
 * apply it then backfills sprint start dates through SprintStartDateBackfill. The schema change
 * and the backfill touch different tables, and apply is the only part that works on data.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class TmTaskEffortMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180530d";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskStage ADD Effort number(10)"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskStage ADD COLUMN Effort int(10)"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskStage ADD Effort int NULL"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskStage ADD Effort int4"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskStage ADD COLUMN Effort integer"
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
		
		// Passes a backfill bound to this patch and the session to the inherited
		// forEachOrganization, labelled "Sprint Start Date"; the action flushes and evicts on the
		// same session it was given.
		forEachOrganization(session, "Sprint Start Date", new SprintStartDateBackfill(this, session));
		
		return true;
	}

}
