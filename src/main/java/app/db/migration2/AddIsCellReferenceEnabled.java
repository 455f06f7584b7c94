/*
 * Adds a non-null IsCellReferenceEnabled flag column to PmMap, with one ALTER statement per
 * dialect picked by getStep(). Each dialect spells the flag with its own type and default:
 * number(1) and smallint default to 1, while tinyint(1), bit and bool default to true. As a
 * result, existing rows all start with the flag set.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddIsCellReferenceEnabled extends DbPatch {
    @Override
    public String getVersion() {
        return "20181131";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD IsCellReferenceEnabled number(1) DEFAULT 1 NOT NULL"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD COLUMN IsCellReferenceEnabled tinyint(1) DEFAULT true NOT NULL"
                });
            case 3: // SQL Server
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD IsCellReferenceEnabled bit DEFAULT 'true' NOT NULL"
                });
            case 4: // PostgreSQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD IsCellReferenceEnabled bool DEFAULT 'true' NOT NULL"
                });
            case 5: // Derby
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD COLUMN IsCellReferenceEnabled smallint DEFAULT 1 NOT NULL"
                });
        }
        // Steps outside 1 to 5 produce no statements.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // There is no row-level work, because the column default already fills existing rows.
        return true;
    }
}
