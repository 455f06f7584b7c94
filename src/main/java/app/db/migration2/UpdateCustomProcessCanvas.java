/*
 * Copies each VPUser's ManagerRole value into CustomProcessCanvas with a single data script. There
 * is no DDL, and apply does nothing further.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class UpdateCustomProcessCanvas extends DbPatch {
    @Override
    public String getVersion() {
        return "20181112";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // There is no WHERE clause, so every user row is overwritten, including any
        // CustomProcessCanvas value already set.
        return new String[] {
                "UPDATE VPUser set CustomProcessCanvas = ManagerRole"
        };
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
