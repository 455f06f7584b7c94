/*
 * Adds a NOT NULL Completed flag to PmCell, defaulting to false, with one ALTER TABLE per database
 * dialect selected by getStep(); nothing else runs.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class CompletedColumnUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170421";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // False is written as 0 for Oracle number(1) and Derby smallint, as the false keyword for
        // MySQL tinyint(1), and as the quoted 'false' for MSSQL bit and PostgreSQL bool. The
        // default lets existing cells satisfy NOT NULL.
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { "ALTER TABLE PmCell ADD Completed number(1) DEFAULT 0 NOT NULL" });

        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE PmCell ADD COLUMN Completed tinyint(1) DEFAULT false NOT NULL" });

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { "ALTER TABLE PmCell ADD Completed bit DEFAULT 'false' NOT NULL" });

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { "ALTER TABLE PmCell ADD Completed bool DEFAULT 'false' NOT NULL" });
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE PmCell ADD COLUMN Completed smallint DEFAULT 0 NOT NULL" });
        }
        // Unknown steps yield null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // No data step is defined, so every existing cell starts as not completed through the
        // DEFAULT.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
