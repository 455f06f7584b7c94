/*
 * Adds a non-null AllowPostTaskComment flag to VPUser_TWProject, defaulting to allowed, as the
 * DbPatch for version "20180822". getScripts gives one ALTER statement per getStep(), and the
 * patch has no data scripts or apply-time work.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddVPUserTWProjectAllowPostTaskComment extends DbPatch {

    @Override
    public String getVersion() {
        return "20180822";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Steps 1 to 5 differ only in column type and default literal: number(1) with 1,
        // tinyint(1) with 1, bit with 'true', bool with 'true', and smallint with 1. The default
        // lets existing rows satisfy NOT NULL, and any other step returns null.
        switch (getStep()) {
        case 1:
            return PatchStatement
                    .createStatements(new String[] { "ALTER TABLE VPUser_TWProject ADD AllowPostTaskComment number(1) DEFAULT 1 NOT NULL" });
        case 2:
            return PatchStatement
                    .createStatements(new String[] { "ALTER TABLE VPUser_TWProject ADD COLUMN AllowPostTaskComment tinyint(1) DEFAULT 1 NOT NULL" });
        case 3:
            return PatchStatement
                    .createStatements(new String[] { "ALTER TABLE VPUser_TWProject ADD AllowPostTaskComment bit DEFAULT 'true' NOT NULL" });
        case 4:
            return PatchStatement
                    .createStatements(new String[] { "ALTER TABLE VPUser_TWProject ADD AllowPostTaskComment bool DEFAULT 'true' NOT NULL" });
        case 5:
            return PatchStatement
                    .createStatements(new String[] { "ALTER TABLE VPUser_TWProject ADD COLUMN AllowPostTaskComment smallint DEFAULT 1 NOT NULL" });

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
