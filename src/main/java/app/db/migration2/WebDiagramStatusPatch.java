/*
 * Adds a Status small-integer column to WebDiagram, declared NOT NULL with a default of 0 so every
 * existing diagram gets 0 without a data step. The type per database step is number(6),
 * smallint(6), smallint or int2. getDataScripts returns null, and apply returns true without using
 * the session.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class WebDiagramStatusPatch extends DbPatch {

    @Override
    public String getVersion() {
        return "20180104b";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Steps 1 to 5 each add the same column with one statement; any other step value returns
        // null.
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD Status number(6) DEFAULT 0 NOT NULL"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD COLUMN Status smallint(6) DEFAULT 0 NOT NULL"
                });
            case 3: // MSSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD Status smallint DEFAULT 0 NOT NULL"
                });
            case 4: // PGSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD Status int2 DEFAULT 0 NOT NULL"
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD COLUMN Status smallint DEFAULT 0 NOT NULL"
                });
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
