/*
 * Adds a nullable integer DefaultTaskWorkingDays column to TmMilestone, using one of five SQL
 * variants picked by getStep(). It then supplies a data script that sets the column to 10 in every
 * existing milestone row.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class MilestoneTaskWorkingDaysUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20150120";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // No variant gives the column a DEFAULT, so rows inserted after the data script get NULL
        // unless the inserting code sets a value. Steps outside 1 to 5 return null.
        switch(getStep()) {
            case 1:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD DefaultTaskWorkingDays number(11)"});

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD COLUMN DefaultTaskWorkingDays int(11)"});
            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD DefaultTaskWorkingDays int NULL"});
            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD COLUMN DefaultTaskWorkingDays int4"});
            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmMilestone ADD COLUMN DefaultTaskWorkingDays integer"});
            default:
                return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        // The UPDATE has no WHERE clause, so every row gets 10. It names the new column, so it can
        // only succeed once getScripts' ALTER has run.
        return new String[] { "update TmMilestone set DefaultTaskWorkingDays = 10" };
    }

    @Override
    protected boolean apply(PersistentSession persistentSession) throws PersistentException {
        return true;
    }
}
