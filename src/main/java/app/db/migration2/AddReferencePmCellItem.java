/*
 * Adds a nullable self-reference to PmCellItem: a ReferencePmCellItemId column tied by a foreign
 * key to PmCellItem's own Id, plus a ReferencePmCellItemIndex column with no constraint.
 * Statements come per dialect from getStep() and must run in the listed order, because the
 * constraint names a column that only exists after the first ALTER. Existing rows get null in both
 * columns, and the foreign key accepts null.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddReferencePmCellItem extends DbPatch {
    @Override
    public String getVersion() {
        return "20181130";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1: // Oracle
                // The constraint name FKPmCellItem940710 is the same in every dialect, so that
                // single name identifies it when dropping or checking it.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD ReferencePmCellItemId number(10)",
                        "ALTER TABLE PmCellItem ADD ReferencePmCellItemIndex number(11)",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem940710 FOREIGN KEY (ReferencePmCellItemId) REFERENCES PmCellItem (Id)"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD COLUMN ReferencePmCellItemId int(10)",
                        "ALTER TABLE PmCellItem ADD COLUMN ReferencePmCellItemIndex int(11)",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem940710 FOREIGN KEY (ReferencePmCellItemId) REFERENCES PmCellItem (Id)"
                });
            case 3: // SQL Server
                // SQL Server states NULL explicitly, matching the nullable columns the other
                // dialects get by omitting NOT NULL.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD ReferencePmCellItemId int NULL",
                        "ALTER TABLE PmCellItem ADD ReferencePmCellItemIndex int NULL",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem940710 FOREIGN KEY (ReferencePmCellItemId) REFERENCES PmCellItem (Id)"
                });
            case 4: // PostgreSQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD ReferencePmCellItemId int4",
                        "ALTER TABLE PmCellItem ADD ReferencePmCellItemIndex int4",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem940710 FOREIGN KEY (ReferencePmCellItemId) REFERENCES PmCellItem (Id)"
                });
            case 5: // Derby
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD COLUMN ReferencePmCellItemId integer",
                        "ALTER TABLE PmCellItem ADD COLUMN ReferencePmCellItemIndex integer",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem940710 FOREIGN KEY (ReferencePmCellItemId) REFERENCES PmCellItem (Id)"
                });
        }
        // Unlisted steps return null, so this patch supplies no DDL for them.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Nothing needs backfilling: both new columns stay null until set.
        return true;
    }
}
