/*
 * Adds a non-null MyTaskShowRole flag column to VPUser that starts true for every existing user;
 * only the schema changes, since there are no data scripts and apply just returns true.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * tao cot MyTaskShowRole cho VPUser
 * Version: 20170113g
 */
public class UserShowRoleUpgrade extends DbPatch {
    @Override
    public String getVersion() {
        return "20170113g";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // The default is written to suit each step's column type: 1 for number(1) and smallint,
        // true for tinyint(1), and the quoted 'true' for bit and bool. Any step outside 1 to 5
        // yields null.
        switch (getStep()){
            case 1:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD MyTaskShowRole number(1) DEFAULT 1 NOT NULL"});
            case 2:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN MyTaskShowRole tinyint(1) DEFAULT true NOT NULL"});
            case 3:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD MyTaskShowRole bit DEFAULT 'true' NOT NULL"});
            case 4:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN MyTaskShowRole bool DEFAULT 'true' NOT NULL"});
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN MyTaskShowRole smallint DEFAULT 1 NOT NULL"});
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
