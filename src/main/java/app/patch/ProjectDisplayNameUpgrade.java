/*
 * Adds a nullable 255-character DisplayName column to TWProject, using a SQL variant chosen by
 * getStep(). It also supplies a data script that copies each project's name into the new column.
 */
package app.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ProjectDisplayNameUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20150210";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // There is no default branch, so any step outside 1 to 5 leaves the switch and reaches the
        // null return below. Only step 3 writes NULL explicitly.
        switch (getStep()) {
            case 1:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TWProject ADD DisplayName varchar2(255)"});
            case 2:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TWProject ADD COLUMN DisplayName varchar(255)"});
            case 3:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TWProject ADD DisplayName varchar(255) NULL"});
            case 4:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TWProject ADD COLUMN DisplayName varchar(255)"});
            case 5:
                return PatchStatement.createStatements(new String[] {"ALTER TABLE TWProject ADD COLUMN DisplayName varchar(255)"});
        }
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // Fills every row, since there is no WHERE clause. It depends on the DisplayName column
        // that getScripts adds, so it only succeeds once that ALTER has run.
        return new String[] {
                "UPDATE TWProject set DisplayName = name"
        };
    }

    @Override
    protected boolean apply(PersistentSession persistentSession) throws PersistentException {
        return true;
    }
}
