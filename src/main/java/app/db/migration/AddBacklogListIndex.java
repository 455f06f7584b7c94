/*
 * Adds a nullable integer column BacklogListIndex to table UxUserStory and changes nothing else.
 * getScripts picks one ALTER TABLE statement by the value of getStep(). Each case writes the same
 * change in a different SQL type syntax. getDataScripts and apply add no further work.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddBacklogListIndex extends DbPatch {

	@Override
	public String getVersion() {
		return "20170630";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 each yield a single statement; any other step falls to default and gets
		// null.
		switch ( getStep() ) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD BacklogListIndex number(11)"  
			 });
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD COLUMN BacklogListIndex int(11)" 
			 });
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD BacklogListIndex int NULL" 
			 });
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD BacklogListIndex int4" 
			 });
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE UxUserStory ADD COLUMN BacklogListIndex integer" 
			 });

		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Returns true without touching the session, so the patch does nothing beyond its ALTER
	 * statement.
	 */
	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		return true;
	}

}
