/*
 * Replaces the ExposeUserStoryInMap flag on TWProject with a UserStoryMapStructure number column.
 * getScripts adds the new column with a default of 0, and getStep picks one SQL type syntax for
 * it. getDataScripts then sets the column to 1 wherever the old flag was set and drops the old
 * column. The data scripts must run after the column is added, because they write to it. apply
 * does no extra work.
 */
package app.db.migration2;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class UserStoryMapStructureMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180530a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 all add the same column in different SQL type syntax; any other step
		// returns null, so it gets no schema statement.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD UserStoryMapStructure number(6) DEFAULT 0 NOT NULL"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD COLUMN UserStoryMapStructure smallint(6) DEFAULT 0 NOT NULL"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD UserStoryMapStructure smallint DEFAULT 0 NOT NULL"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD UserStoryMapStructure int2 DEFAULT 0 NOT NULL"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD COLUMN UserStoryMapStructure smallint DEFAULT 0 NOT NULL"
				});
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		List<String> script = new ArrayList<String>();
		// Each step matches the old flag in its own dialect's boolean literal; step 5 stores it as
		// smallint, like step 1.
		switch (getStep()) {
		case 1:
		case 5:
			// Rows with the old flag set become 1; all other rows keep the default 0 set when the
			// column was added.
			script.add("update TWProject set UserStoryMapStructure = 1 where ExposeUserStoryInMap = 1");
			break;
		case 2:
			script.add("update TWProject set UserStoryMapStructure = 1 where ExposeUserStoryInMap = true");
			break;
		case 3:
			script.add("update TWProject set UserStoryMapStructure = 1 where ExposeUserStoryInMap = 'true'");
			// the column's default constraint has to be dropped before the column itself
			script.add("declare @Command nvarchar(max); select @Command = 'alter table TWProject drop constraint ' + d.name from sys.tables t join sys.default_constraints d\ton d.parent_object_id = t.object_id\tjoin sys.columns c on c.object_id = t.object_id\tand c.column_id = d.parent_column_id where t.name = 'TWProject' and c.name = 'ExposeUserStoryInMap'; exec(@Command);");
			break;
		case 4:
			script.add("update TWProject set UserStoryMapStructure = 1 where ExposeUserStoryInMap = 'true'");
			break;
		}
		// Appended for every step, after any copy, so the old values are read before the column
		// goes; a step outside 1 to 5 runs only this drop.
		script.add("alter table TWProject drop column ExposeUserStoryInMap");
		return script.toArray(new String[script.size()]);
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		// Always returns true without using the session; all of the migration's work is in the SQL
		// scripts.
		return true;
	}

}
