/*
 * Replaces the UxUserStoryStatus_TwProjectId index on UxUserStoryStatus with a unique index over
 * OrgId, StatusId and TwProjectId. Each of steps 1 to 5 pairs a DROP INDEX in a different syntax
 * with the same CREATE UNIQUE INDEX. Other steps return null, and no data or apply work is done.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ReplaceUserStoryStatusIndex extends DbPatch {

	@Override
	public String getVersion() {
		return "20161214";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch(getStep()) {
		case 1:
			// In every step the drop comes before the create. Step 5 reuses the old index name, so
			// reversing the order there would clash with the index that still exists. Creation
			// fails if existing rows already share an OrgId, StatusId and TwProjectId triple.
			return PatchStatement.createStatements(new String[] {
					  "DROP INDEX UxUserStoryStatus_TwProjectId"
					, "CREATE UNIQUE INDEX UxUSStatus_OrgId_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			}, false);
		case 2:
			return PatchStatement.createStatements(new String[] {
					  "ALTER TABLE UxUserStoryStatus DROP INDEX UxUserStoryStatus_TwProjectId"
					, "CREATE UNIQUE INDEX UxUSStatus_OrgId_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			}, false);
		case 3:
			return PatchStatement.createStatements(new String[] {
					  "DROP INDEX UxUserStoryStatus_TwProjectId ON UxUserStoryStatus"
					, "CREATE UNIQUE INDEX UxUSStatus_OrgId_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			}, false);
		case 4:
			// The if exists clause lets this drop succeed when the old index is already absent.
			return PatchStatement.createStatements(new String[] {
					  "DROP INDEX if exists UxUserStoryStatus_TwProjectId"
					, "CREATE UNIQUE INDEX UxUSStatus_OrgId_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			}, false);
		case 5:
			return PatchStatement.createStatements(new String[] {
					  "DROP INDEX UxUserStoryStatus_TwProjectId"
					, "CREATE UNIQUE INDEX UxUserStoryStatus_TwProjectId ON UxUserStoryStatus (OrgId, StatusId, TwProjectId)"
			}, false);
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
