/*
 * Adds a non-null ManageTaskTag flag column, defaulting to on, to both VPUser and VPUserGroup as
 * the DbPatch for version "20180824". getScripts picks the ALTER statements for the current
 * getStep(), each step spelling the same change with its own column type and default literal.
 * getDataScripts and apply add no work beyond returning null and true.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddManageTaskTag extends DbPatch {

    @Override
    public String getVersion() {
        return "20180824";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Steps 1 to 5 each return two statements, VPUser first and VPUserGroup second, and any
        // other step returns null. Because the new column is NOT NULL, the DEFAULT of 1 or 'true'
        // is what gives existing rows a value.
        switch (getStep()) {
        case 1:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD ManageTaskTag number(1) DEFAULT 1 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageTaskTag number(1) DEFAULT 1 NOT NULL" });
        case 2:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN ManageTaskTag tinyint(1) DEFAULT 1 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN ManageTaskTag tinyint(1) DEFAULT 1 NOT NULL" });
        case 3:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD ManageTaskTag bit DEFAULT 'true' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageTaskTag bit DEFAULT 'true' NOT NULL" });
        case 4:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD ManageTaskTag bool DEFAULT 'true' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageTaskTag bool DEFAULT 'true' NOT NULL" });
        case 5:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN ManageTaskTag smallint DEFAULT 1 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN ManageTaskTag smallint DEFAULT 1 NOT NULL" });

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
