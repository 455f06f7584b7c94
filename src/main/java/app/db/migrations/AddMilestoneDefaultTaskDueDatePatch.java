/*
 * Adds a nullable DefaultTaskDueDate integer column to TmMilestone as a schema-only patch.
 * getScripts picks one ALTER TABLE statement by the current getStep() value, and each case writes
 * the same column in a different SQL dialect's type syntax. getDataScripts supplies nothing, and
 * apply does no extra work beyond returning true.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddMilestoneDefaultTaskDueDatePatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160309";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // No DEFAULT is given, so rows already in TmMilestone hold NULL in the new column.
        switch (this.getStep()) {
            case 1:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD DefaultTaskDueDate number(20)"});

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD COLUMN DefaultTaskDueDate bigint(20)"});

            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD DefaultTaskDueDate bigint NULL"});

            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD COLUMN DefaultTaskDueDate int8"});

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD COLUMN DefaultTaskDueDate bigint"});
        }

        // Steps outside 1 to 5 get null rather than an empty array.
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
