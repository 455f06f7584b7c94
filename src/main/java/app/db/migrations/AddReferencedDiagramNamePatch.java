/*
 * Adds Name and UeXcelerDiagramListIndex columns to UxReferencedDiagram and fills them for one
 * kind of existing row. getScripts returns two ALTER TABLE statements for each dialect step, and
 * both columns are nullable. getDataScripts gives one UPDATE that writes to both new columns, so
 * it only works where they already exist.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddReferencedDiagramNamePatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160319";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            case 1:
                // Name uses a national-character type (nvarchar2, nvarchar) in cases 1 and 3 and
                // plain varchar in the others. The index type varies as number(11), int(11), int,
                // int4 or integer.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD Name nvarchar2(255)",
                        "ALTER TABLE UxReferencedDiagram ADD UeXcelerDiagramListIndex number(11)",
                    });

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN Name varchar(255)",
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN UeXcelerDiagramListIndex int(11)",
                    });

            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD Name nvarchar(255) NULL",
                        "ALTER TABLE UxReferencedDiagram ADD UeXcelerDiagramListIndex int NULL",
                    });

            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN Name varchar(255)",
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN UeXcelerDiagramListIndex int4",
                    });

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN Name varchar(255)",
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN UeXcelerDiagramListIndex integer",
                    });
        }

        // Steps outside 1 to 5 return null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // Only rows with a null CompositeVpId and a CompositePropertyName of 'UeXceler' change.
        // Such a row gets Name 'UeXceler' and list index 0, while every other row keeps NULL in
        // both new columns.
        return new String[] {
            "UPDATE UxReferencedDiagram SET Name='UeXceler', UeXcelerDiagramListIndex=0 WHERE CompositeVpId is null and CompositePropertyName = 'UeXceler'",
        };
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
