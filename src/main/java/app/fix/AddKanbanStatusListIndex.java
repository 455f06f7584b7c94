/*
 * Adds an integer column, KanbanStatusListIndex, to UxUserStory, with no default, so existing
 * stories hold NULL. As in the other patches, the step from DbPatch chooses the dialect of the
 * single ALTER TABLE statement.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds KanbanStatusListIndex to UxUserStory: the position of a story within its status column of
 * the kanban board.
 */
public class AddKanbanStatusListIndex extends DbPatch {

	@Override
	public String getVersion() {
		return "20160630";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		// Each dialect spells the integer type its own way: number(11) on Oracle, int(11) on
		// MySQL, int on SQL Server, int4 on PostgreSQL and integer on Derby.
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStory ADD KanbanStatusListIndex number(11)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStory ADD COLUMN KanbanStatusListIndex int(11)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStory ADD KanbanStatusListIndex int NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStory ADD COLUMN KanbanStatusListIndex int4");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE UxUserStory ADD COLUMN KanbanStatusListIndex integer");
		// Steps outside 1 to 5 get null, as in the sibling patches.
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Returns true without touching data; the index is left NULL until stories are placed.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
