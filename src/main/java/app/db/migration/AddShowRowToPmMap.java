/*
 * Adds a ShowRow flag column to PmMap, the table CreatePmTablesMigration creates, so that patch
 * has to have run first. getScripts returns the statement for the step reported by getStep. Each
 * of the five cases writes the same column in a different SQL syntax, and any other step yields
 * null. No data scripts are supplied, and apply just returns true.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddShowRowToPmMap extends DbPatch {

    @Override
    public String getVersion() {
        return "20170330b";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1:
                // The column is NOT NULL, so its DEFAULT is what lets it be added to a table that
                // already holds rows: each existing row takes 0, or 'false' in the bit and bool
                // variants.
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmMap ADD ShowRow number(1) DEFAULT 0 NOT NULL",
                });
            case 2:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmMap ADD COLUMN ShowRow tinyint(1) DEFAULT false NOT NULL",
                });
            case 3:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmMap ADD ShowRow bit DEFAULT 'false' NOT NULL",
                });
            case 4:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmMap ADD COLUMN ShowRow bool DEFAULT 'false' NOT NULL",
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmMap ADD COLUMN ShowRow smallint DEFAULT 0 NOT NULL",
                });
        }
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
