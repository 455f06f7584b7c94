/*
 * Adds a nullable TwBranchId column of up to 16 characters to UxReferencedDiagram. The step picks
 * the dialect's statement: varchar2 in case 1 and varchar elsewhere, with ADD COLUMN in cases 2, 4
 * and 5 and an explicit NULL in case 3. There are no data scripts, and apply adds no work.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddReferencedDiagramBranchIdPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160105";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            case 1:
                // No default is set, so existing referenced diagrams get NULL as their branch id.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD TwBranchId varchar2(16)"
                    });

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN TwBranchId varchar(16)"});

            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD TwBranchId varchar(16) NULL"});

            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN TwBranchId varchar(16)"});

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE UxReferencedDiagram ADD COLUMN TwBranchId varchar(16)"});
        }

        // Steps outside 1 to 5 return null.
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
