/*
 * Adds a nullable integer InitialEffort column to UxSprint under version "20180530f", where
 * getScripts returns the one ALTER statement written for the current getStep() and neither the
 * data scripts nor apply do any work.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddUxSprintInitialEffort extends DbPatch {

    @Override
    public String getVersion() {
        return "20180530f";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // The integer type varies by step: number(10), int(10), int, int4 and integer for steps 1
        // to 5. No default is set, so existing UxSprint rows are left with InitialEffort null, and
        // other steps return null.
        switch (getStep()) {
        case 1:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE UxSprint ADD InitialEffort number(10)" });
        case 2:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE UxSprint ADD COLUMN InitialEffort int(10)" });
        case 3:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE UxSprint ADD InitialEffort int NULL" });
        case 4:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE UxSprint ADD InitialEffort int4" });
        case 5:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE UxSprint ADD COLUMN InitialEffort integer" });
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
