package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Data only: the "Removed" user story status (StatusId 4) of existing projects becomes read-only,
 * as it is for new projects.
 */
public class UserStoryStatusRemovedPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20201101";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		switch (getStep()) {
		case 1: // Oracle
			return new String[] {
					"UPDATE UxUserStoryStatus SET ReadOnly = 1 WHERE StatusId = 4" };
		case 2: // MySQL
			return new String[] {
					"UPDATE UxUserStoryStatus SET ReadOnly = true WHERE StatusId = 4" };
		case 3: // SQL Server
			return new String[] {
					"UPDATE UxUserStoryStatus SET ReadOnly = 1 WHERE StatusId = 4" };
		case 4: // PostgreSQL
			return new String[] {
					"UPDATE UxUserStoryStatus SET ReadOnly = true WHERE StatusId = 4" };
		case 5: // Derby
			return new String[] {
					"UPDATE UxUserStoryStatus SET ReadOnly = 1 WHERE StatusId = 4" };
		default:
			return null;
		}
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
