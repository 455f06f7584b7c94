/*
 * Adds a ModifiedAt 64-bit integer column to both ScCard and ScRelease, choosing number(20),
 * bigint(20), bigint or int8 by database step. Each column is NOT NULL with a default of 0, so
 * existing rows receive 0 without a data step. getDataScripts returns null, and apply does nothing
 * but return true.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ScModifiedAtPatch extends DbPatch {

    @Override
    public String getVersion() {
        return "20180122";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Every step lists ScCard before ScRelease with the same type and default, so both tables
        // gain matching columns; a step outside 1 to 5 returns null.
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE ScCard ADD ModifiedAt number(20) DEFAULT 0 NOT NULL",
                        "ALTER TABLE ScRelease ADD ModifiedAt number(20) DEFAULT 0 NOT NULL"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE ScCard ADD COLUMN ModifiedAt bigint(20) DEFAULT 0 NOT NULL",
                        "ALTER TABLE ScRelease ADD COLUMN ModifiedAt bigint(20) DEFAULT 0 NOT NULL"
                });
            case 3: // MSSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE ScCard ADD ModifiedAt bigint DEFAULT 0 NOT NULL",
                        "ALTER TABLE ScRelease ADD ModifiedAt bigint DEFAULT 0 NOT NULL"
                });
            case 4: // PGSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE ScCard ADD ModifiedAt int8 DEFAULT 0 NOT NULL",
                        "ALTER TABLE ScRelease ADD ModifiedAt int8 DEFAULT 0 NOT NULL"
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE ScCard ADD COLUMN ModifiedAt bigint DEFAULT 0 NOT NULL",
                        "ALTER TABLE ScRelease ADD COLUMN ModifiedAt bigint DEFAULT 0 NOT NULL"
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
