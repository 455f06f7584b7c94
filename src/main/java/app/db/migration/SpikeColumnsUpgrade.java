/*
 * Adds two columns to UxUserStory: a NOT NULL Spike flag defaulting to false and a nullable
 * integer SpikeTaskId, using the ALTER TABLE dialect that getStep() selects. No foreign key is
 * placed on SpikeTaskId, and no data script or session work follows.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class SpikeColumnsUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170609";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // False is 0 for Oracle and Derby, the keyword false for MySQL, and the quoted 'false' for
        // MSSQL and PostgreSQL. The integer type follows each database (number(10), int(10), int,
        // int4, integer), and SpikeTaskId starts as null on existing stories.
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE UxUserStory ADD Spike number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE UxUserStory ADD SpikeTaskId number(10)" });

        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE UxUserStory ADD COLUMN Spike tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE UxUserStory ADD COLUMN SpikeTaskId int(10)" });

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE UxUserStory ADD Spike bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE UxUserStory ADD SpikeTaskId int NULL" });

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE UxUserStory ADD Spike bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE UxUserStory ADD SpikeTaskId int4" });
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE UxUserStory ADD COLUMN Spike smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE UxUserStory ADD COLUMN SpikeTaskId integer" });
        }
        // Other steps give null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // Null, because the DEFAULT and the nullable column leave nothing to backfill in existing
        // rows.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
