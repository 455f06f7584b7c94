/*
 * Drops TmTask.SubTaskListIndex with one statement run directly from apply, using the same text
 * for every step. MilestoneIndexUpdateWork orders tasks by that column, so the renumbering has to
 * run before this drop.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class SubTaskListIndexDropMigration extends DbPatch {
    @Override
    public String getVersion() {
        return "20170113d";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return runScripts(session, PatchStatement.createStatements(new String[]{
            "ALTER TABLE TmTask DROP COLUMN SubTaskListIndex"
        }));
    }
}
