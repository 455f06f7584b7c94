/*
 * Adds a one-character SyncWithVPP column to UxUserStory, NOT NULL with default 'n'. Every case
 * uses char(1) and the same default, and the cases differ only by ADD versus ADD COLUMN. There are
 * no data scripts, and apply only returns true.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddUserStorySyncWithVppPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20151120k";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            // Existing user stories take the default 'n' when the column is added, which the NOT
            // NULL constraint needs on a non-empty table.
            case 1:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUserStory ADD SyncWithVPP char(1) DEFAULT 'n' NOT NULL"});

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUserStory ADD COLUMN SyncWithVPP char(1) DEFAULT 'n' NOT NULL"});

            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUserStory ADD SyncWithVPP char(1) DEFAULT 'n' NOT NULL"});

            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUserStory ADD COLUMN SyncWithVPP char(1) DEFAULT 'n' NOT NULL"});

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxUserStory ADD COLUMN SyncWithVPP char(1) DEFAULT 'n' NOT NULL"});
        }

        // Steps outside 1 to 5 return null.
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
