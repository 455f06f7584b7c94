/*
 * Adds a nullable OnlineLicense large-text column to VPUser, using clob, text or ntext depending
 * on the database step. No data is migrated: getDataScripts returns null and apply returns true
 * without touching the session. Existing users are therefore left with no value in the new column.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class OnlineLicensePatch extends DbPatch {

    @Override
    public String getVersion() {
        return "20180104a";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Only steps 1 to 5 produce a statement; any other step gets null.
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD OnlineLicense clob"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN OnlineLicense text"
                });
            case 3: // MSSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD OnlineLicense ntext NULL"
                });
            case 4: // PGSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD OnlineLicense text"
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN OnlineLicense clob"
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
