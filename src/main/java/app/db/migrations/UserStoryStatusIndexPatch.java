/*
 * Replaces the UxUserStoryStatus_TwProjectId index on UxUserStoryStatus with a unique index over
 * OrgId, StatusId and TwProjectId. getStep picks one of five syntax variants of the drop
 * statement, and in each step the drop comes before the create. Steps 1 to 4 name the new index
 * UxUSStatus_OrgId_TwProjectId, while step 5 gives it the dropped index's name.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class UserStoryStatusIndexPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20160809b";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			// The drop must run first, above all in step 5, where the new index reuses the old
			// name; the create fails if existing rows repeat any (OrgId, StatusId, TwProjectId)
			// triple.
			return PatchStatement.createStatements(new String[] { 
				"DROP INDEX UxUserStoryStatus_TwProjectId", 
				"CREATE UNIQUE INDEX UxUSStatus_OrgId_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			});
		case 2:
			return PatchStatement.createStatements(new String[] { 
				"ALTER TABLE UxUserStoryStatus DROP INDEX UxUserStoryStatus_TwProjectId",
				"CREATE UNIQUE INDEX UxUSStatus_OrgId_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			});
		case 3:
			return PatchStatement.createStatements(new String[] { 
				"DROP INDEX UxUserStoryStatus_TwProjectId ON UxUserStoryStatus",
				"CREATE UNIQUE INDEX UxUSStatus_OrgId_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			});
		case 4:
			// The if exists clause lets this step go on to the create when the old index is
			// already absent.
			return PatchStatement.createStatements(new String[] { 
				"DROP INDEX if exists UxUserStoryStatus_TwProjectId", 
				"CREATE UNIQUE INDEX UxUSStatus_OrgId_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			});
		case 5:
			return PatchStatement.createStatements(new String[] { 
				"DROP INDEX UxUserStoryStatus_TwProjectId", 
				"CREATE UNIQUE INDEX UxUserStoryStatus_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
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
	protected boolean apply(PersistentSession session) throws PersistentException {

		// The index change lives entirely in the scripts, so this only reports success.
		return true;
	}	
}
