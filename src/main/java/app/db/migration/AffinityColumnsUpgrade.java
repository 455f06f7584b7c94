/*
 * Adds three NOT NULL columns to TWProject: two 255-character titles defaulting to 'Effort' and
 * 'Risk', and a small integer mode defaulting to 1. Each database dialect gets its own batch of
 * ALTER TABLE statements, and getScripts picks the batch from getStep(). getDataScripts
 * contributes nothing and apply reports success without touching the session, so the whole change
 * is schema DDL.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AffinityColumnsUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170602";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each case adds the same three columns in a different dialect. The string type varies
        // (nvarchar2, varchar, nvarchar) and so does the mode type (number(6), smallint(6),
        // smallint, int2). The DEFAULT clause fills existing rows, so the NOT NULL constraint
        // holds when the column is added.
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE TWProject ADD AffinityColTitle nvarchar2(255) DEFAULT 'Effort' NOT NULL",
                    "ALTER TABLE TWProject ADD AffinityRowTitle nvarchar2(255) DEFAULT 'Risk' NOT NULL",
                    "ALTER TABLE TWProject ADD AffinityPointCalMode number(6) DEFAULT 1 NOT NULL" });

        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE TWProject ADD COLUMN AffinityColTitle varchar(255) DEFAULT 'Effort' NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN AffinityRowTitle varchar(255) DEFAULT 'Risk' NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN AffinityPointCalMode smallint(6) DEFAULT 1 NOT NULL" });

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE TWProject ADD AffinityColTitle nvarchar(255) DEFAULT 'Effort' NOT NULL",
                    "ALTER TABLE TWProject ADD AffinityRowTitle nvarchar(255) DEFAULT 'Risk' NOT NULL",
                    "ALTER TABLE TWProject ADD AffinityPointCalMode smallint DEFAULT 1 NOT NULL" });

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE TWProject ADD AffinityColTitle varchar(255) DEFAULT 'Effort' NOT NULL",
                    "ALTER TABLE TWProject ADD AffinityRowTitle varchar(255) DEFAULT 'Risk' NOT NULL",
                    "ALTER TABLE TWProject ADD AffinityPointCalMode int2 DEFAULT 1 NOT NULL" });
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWProject ADD COLUMN AffinityColTitle varchar(255) DEFAULT 'Effort' NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN AffinityRowTitle varchar(255) DEFAULT 'Risk' NOT NULL",
                    "ALTER TABLE TWProject ADD COLUMN AffinityPointCalMode smallint DEFAULT 1 NOT NULL" });
        }
        // Any step outside 1 to 5 falls through to null instead of a statement batch.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // Null, because the column DEFAULTs already give every existing project its values.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
