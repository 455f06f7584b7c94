/*
 * Adds a NOT NULL SubColumnSize to PmColumn defaulting to 1 and a NOT NULL SubColumnIndex to
 * PmCell defaulting to 0, through a per-database ALTER TABLE pair chosen by getStep(). The
 * defaults give every existing column a size of one and every existing cell an index of zero.
 * getDataScripts returns null, and apply only reports success.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class SubColumnUpgrade extends DbPatch {

    @Override
    public String getVersion() {
        return "20170420";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Only the integer type changes between dialects: number(10), int(10), int, int4 and
        // integer. The defaults and NOT NULL are the same in every case.
        switch (getStep()) {
        case 1:
            // Oracle
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE PmColumn ADD SubColumnSize number(10) DEFAULT 1 NOT NULL", 
                    "ALTER TABLE PmCell ADD SubColumnIndex number(10) DEFAULT 0 NOT NULL" });

        case 2:
            // MySQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE PmColumn ADD COLUMN SubColumnSize int(10) DEFAULT 1 NOT NULL",
                    "ALTER TABLE PmCell ADD COLUMN SubColumnIndex int(10) DEFAULT 0 NOT NULL" });

        case 3:
            // MSSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE PmColumn ADD SubColumnSize int DEFAULT 1 NOT NULL",
                    "ALTER TABLE PmCell ADD SubColumnIndex int DEFAULT 0 NOT NULL" });

        case 4:
            // PostgreSQL
            return PatchStatement.createStatements(new String[] { 
                    "ALTER TABLE PmColumn ADD SubColumnSize int4 DEFAULT 1 NOT NULL",
                    "ALTER TABLE PmCell ADD SubColumnIndex int4 DEFAULT 0 NOT NULL" });
            
        case 5:
            // Derby
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE PmColumn ADD COLUMN SubColumnSize integer DEFAULT 1 NOT NULL",
                    "ALTER TABLE PmCell ADD COLUMN SubColumnIndex integer DEFAULT 0 NOT NULL" });
        }
        // Steps beyond the five cases yield null.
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
