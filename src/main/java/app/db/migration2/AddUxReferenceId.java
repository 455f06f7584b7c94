/*
 * Adds a nullable UxReferenceId column to PmCellItem and a foreign key from it to UxReference(Id),
 * with the wording chosen per dialect by getStep(). The UxReference table must already exist
 * before the constraint can be created. The column must also be added before the constraint, which
 * is the order each list keeps. Existing rows get null, which the key allows.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddUxReferenceId extends DbPatch {
    @Override
    public String getVersion() {
        return "20181133";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1: // Oracle
                // The column type has to be compatible with UxReference.Id for the key to be
                // accepted, so each dialect uses its plain integer type here.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD UxReferenceId number(11)",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem225851 FOREIGN KEY (UxReferenceId) REFERENCES UxReference (Id)"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD COLUMN UxReferenceId int(11)",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem225851 FOREIGN KEY (UxReferenceId) REFERENCES UxReference (Id)"
                });
            case 3: // SQL Server
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD UxReferenceId int NULL",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem225851 FOREIGN KEY (UxReferenceId) REFERENCES UxReference (Id)"
                });
            case 4: // PostgreSQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD UxReferenceId int4",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem225851 FOREIGN KEY (UxReferenceId) REFERENCES UxReference (Id)"
                });
            case 5: // Derby
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmCellItem ADD COLUMN UxReferenceId integer",
                        "ALTER TABLE PmCellItem ADD CONSTRAINT FKPmCellItem225851 FOREIGN KEY (UxReferenceId) REFERENCES UxReference (Id)"
                });
        }
        // Other step values return null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // There is no backfill: references stay null until set elsewhere.
        return true;
    }
}
