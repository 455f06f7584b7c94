/*
 * Adds a nullable BgUri string column of up to 255 characters to the PmRow table as the DbPatch
 * for version "20171209", choosing the one ALTER statement by getStep(); it has no data scripts
 * and apply only reports success.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddPmRowBgUri extends DbPatch {

    @Override
    public String getVersion() {
        return "20171209";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Only steps 1 to 5 yield a statement, with step 1 using varchar2 and step 3 stating NULL
        // explicitly; every other step gets null.
        switch (getStep()) {
        case 1:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE PmRow ADD BgUri varchar2(255)" });
        case 2:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE PmRow ADD COLUMN BgUri varchar(255)" });
        case 3:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE PmRow ADD BgUri varchar(255) NULL" });
        case 4:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE PmRow ADD BgUri varchar(255)" });
        case 5:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE PmRow ADD COLUMN BgUri varchar(255)" });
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
