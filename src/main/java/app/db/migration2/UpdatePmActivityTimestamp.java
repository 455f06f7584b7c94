/*
 * Sets a fixed LastUpdatedAt value on PmActivity rows whose Author equals one literal name, using
 * a single data script and no DDL.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class UpdatePmActivityTimestamp extends DbPatch {
    @Override
    public String getVersion() {
        return "20181114";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // Rows with any other author, or a null author, are left untouched, because matching is
        // exact equality as the database compares strings.
        return new String[] {
                "update PmActivity set LastUpdatedAt=1451610000000 where Author='Sample Vendor'"
        };
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
