/*
 * Adds a non-null SprintDurationSkipHoliday flag column to TWProject, using the dialect that
 * getStep() picks. Each dialect defaults the flag to 0 or false, so every existing project row
 * starts with the flag cleared and no data script or apply step is needed.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddSprintDurationSkipHoliday extends DbPatch {
    @Override
    public String getVersion() {
        return "20181113";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD SprintDurationSkipHoliday number(1) DEFAULT 0 NOT NULL"
                });
            case 2: // MySQL
                // MySQL accepts false as a literal for tinyint(1) and stores 0. In the SQL Server
                // and PostgreSQL cases, bit and bool both accept the string 'false'.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD COLUMN SprintDurationSkipHoliday tinyint(1) DEFAULT false NOT NULL"
                });
            case 3: // SQL Server
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD SprintDurationSkipHoliday bit DEFAULT 'false' NOT NULL"
                });
            case 4: // PostgreSQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD SprintDurationSkipHoliday bool DEFAULT 'false' NOT NULL"
                });
            case 5: // Derby
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD COLUMN SprintDurationSkipHoliday smallint DEFAULT 0 NOT NULL"
                });
        }
        // Any step outside the five cases yields null.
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
