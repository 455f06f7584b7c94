/*
 * Adds a nullable integer column SplitFromUserStoryId to UxUserStory, with no foreign key and no
 * backfill, so existing stories hold null. getScripts returns one ALTER statement for the dialect
 * chosen by getStep(), or null for steps outside 1 to 5. The data scripts are null, and apply only
 * returns true.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class SplitStoryIdMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180530";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The five steps differ only in how each dialect spells the integer type: number(11),
		// int(11), int NULL, int4, integer.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD SplitFromUserStoryId number(11)"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD COLUMN SplitFromUserStoryId int(11)"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD SplitFromUserStoryId int NULL"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD SplitFromUserStoryId int4"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD COLUMN SplitFromUserStoryId integer"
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
		return true;
	}


}
