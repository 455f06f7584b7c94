/*
 * Adds a non-null CustomProcessCanvas flag, defaulting to off, to three tables at once: VPUser,
 * VPUserGroup and VPUser_TWProject. The DbPatch version is "20180530g". getScripts returns three
 * ALTER statements for the current getStep(), each step writing the flag with its own type and
 * false literal. getDataScripts and apply add no further work.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddVPUserCustomProcessCanvas extends DbPatch {

    @Override
    public String getVersion() {
        return "20180530g";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Every step from 1 to 5 alters the tables in the same order, VPUser, VPUserGroup, then
        // VPUser_TWProject. The default of 0, false or 'false' matches that step's column type and
        // gives existing rows a value under NOT NULL. Steps outside 1 to 5 return null.
        switch (getStep()) {
        case 1:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD CustomProcessCanvas number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD CustomProcessCanvas number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUser_TWProject ADD CustomProcessCanvas number(1) DEFAULT 0 NOT NULL" });
        case 2:
            // Here the default is the bare literal false on a tinyint(1) column, whereas steps 1
            // and 5 use 0 and steps 3 and 4 use the quoted 'false'.
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN CustomProcessCanvas tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN CustomProcessCanvas tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE VPUser_TWProject ADD COLUMN CustomProcessCanvas tinyint(1) DEFAULT false NOT NULL" });
        case 3:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD CustomProcessCanvas bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD CustomProcessCanvas bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUser_TWProject ADD CustomProcessCanvas bit DEFAULT 'false' NOT NULL" });
        case 4:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD CustomProcessCanvas bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD CustomProcessCanvas bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUser_TWProject ADD CustomProcessCanvas bool DEFAULT 'false' NOT NULL" });
        case 5:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN CustomProcessCanvas smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN CustomProcessCanvas smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUser_TWProject ADD COLUMN CustomProcessCanvas smallint DEFAULT 0 NOT NULL" });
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
