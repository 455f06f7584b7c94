/*
 * Adds a nullable AndroidDeviceToken string column of up to 255 characters to VPUser as a
 * schema-only patch. getScripts picks a single ALTER TABLE statement by getStep(), with each case
 * written in a different SQL dialect's syntax. The data-script and apply hooks add no further
 * work.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AndroidDeviceTokenPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20150731";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Steps 4 and 5 return identical SQL. Any step outside 1 to 5 returns null, so no
        // statement is defined for it.
        switch (getStep()) {
            case 1:
                return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD AndroidDeviceToken varchar2(255)");
            case 2:
                return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN AndroidDeviceToken varchar(255)");
            case 3:
                return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD AndroidDeviceToken varchar(255) NULL");
            case 4:
                return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN AndroidDeviceToken varchar(255)");
            case 5:
                return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN AndroidDeviceToken varchar(255)");
            default:
                return null;
        }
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
