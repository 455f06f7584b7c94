/*
 * Sets the default of TWProject.UserStoryMapStructure to -1 as the DbPatch for version "20180825";
 * changing a default leaves existing row values as they are. getScripts returns the ALTER
 * statements for the current getStep(), and the data scripts and apply do nothing.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ChangeUserStoryMapStructureDefault extends DbPatch {

    @Override
    public String getVersion() {
        return "20180825";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
        case 1:
            // Steps 1 and 5 pass false as a second argument to createStatements, while steps 2 to
            // 4 use the one-argument form.
            return PatchStatement.createStatements(new String[] { "ALTER TABLE TWProject MODIFY UserStoryMapStructure DEFAULT -1" }, false);
        case 2:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE TWProject ALTER UserStoryMapStructure SET DEFAULT -1" });
        case 3:
            // Step 3 first looks up the existing default constraint on UserStoryMapStructure by
            // joining sys.tables, sys.default_constraints and sys.columns. It then builds and
            // executes an ALTER TABLE ... DROP CONSTRAINT for that constraint, and only then adds
            // a new default of -1.
            return PatchStatement.createStatements(new String[] {
                    "declare @Command nvarchar(max); select @Command = 'alter table TWProject drop constraint ' + d.name from sys.tables t join sys.default_constraints d\ton d.parent_object_id = t.object_id\tjoin sys.columns c on c.object_id = t.object_id\tand c.column_id = d.parent_column_id where t.name = 'TWProject' and c.name = 'UserStoryMapStructure'; exec(@Command);",
                    "ALTER TABLE TWProject ADD DEFAULT -1 FOR UserStoryMapStructure" });
        case 4:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE TWProject ALTER COLUMN UserStoryMapStructure SET DEFAULT -1" });
        case 5:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE TWProject ALTER COLUMN UserStoryMapStructure DEFAULT -1" }, false);
        default:
            return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(final PersistentSession session) throws PersistentException {
        return true;
    }

}
