/*
 * Turns WebDiagramPage.WebDiagramId into a nullable integer column as the DbPatch for version
 * "20180726". Steps 2 to 4 alter the column in place, while steps 1 and 5 rebuild it by copying
 * values through a temporary column. The data scripts and apply do nothing.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ChangeWebDiagramIdColumn extends DbPatch {

    @Override
    public String getVersion() {
        return "20180726";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
        case 1:
            // These four statements must run in this order: add WebDiagramIdTmp, copy every
            // WebDiagramId into it, drop the old column, then rename the copy. That way each row
            // keeps its value while the column becomes number(10).
            return PatchStatement.createStatements(new String[] { 
                    "alter table WebDiagramPage add (WebDiagramIdTmp number(10))",
                    "update WebDiagramPage set WebDiagramIdTmp = WebDiagramId",
                    "alter table WebDiagramPage drop column WebDiagramId",
                    "alter table WebDiagramPage rename column WebDiagramIdTmp to WebDiagramId"
            }, false);
        case 2:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE WebDiagramPage MODIFY COLUMN WebDiagramId int(10)" });
        case 3:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE WebDiagramPage ALTER COLUMN WebDiagramId int NULL" });
        case 4:
            return PatchStatement.createStatements(new String[] { "ALTER TABLE WebDiagramPage ALTER COLUMN WebDiagramId DROP NOT NULL" });
        case 5:
            // This uses the same add, copy, drop and rename sequence as step 1, with integer as
            // the new type and its own RENAME COLUMN form; like step 1 it passes false to
            // createStatements.
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE WebDiagramPage ADD COLUMN WebDiagramIdTmp integer",
                    "UPDATE WebDiagramPage SET WebDiagramIdTmp=WebDiagramId",
                    "ALTER TABLE WebDiagramPage DROP COLUMN WebDiagramId",
                    "RENAME COLUMN WebDiagramPage.WebDiagramIdTmp TO WebDiagramId"
            }, false);
        default:
            return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(final PersistentSession session) throws PersistentException {
        return true;
    }

}
