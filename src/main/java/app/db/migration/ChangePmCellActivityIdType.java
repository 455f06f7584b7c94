/*
 * Redefines PmCell.PmActivityId so it no longer carries a NOT NULL rule, in five SQL syntaxes
 * picked by getStep; any other step gives null. Steps 2 to 4 change the column in place, while
 * steps 1 and 5 rebuild it through a temporary column. Every variant leaves PmActivityId without
 * NOT NULL. The patch adds no data scripts, and apply just returns true.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ChangePmCellActivityIdType extends DbPatch {

    @Override
    public String getVersion() {
        return "20170330c";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1:
                // The order matters: the copy must run before the drop or the ids are lost, and
                // the rename can only follow the drop, once the name PmActivityId is free again.
                // The new column is declared without NOT NULL, which is what makes the rebuilt
                // column nullable.
                return PatchStatement.createStatements(new String[]{
                        "alter table PmCell add (PmActivityIdTmp number(10))",
                        "update PmCell set PmActivityIdTmp = PmActivityId",
                        "alter table PmCell drop column PmActivityId",
                        "alter table PmCell rename column PmActivityIdTmp to PmActivityId",
                }, false);
            case 2:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmCell MODIFY COLUMN PmActivityId int(10)",
                });
            case 3:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmCell ALTER COLUMN PmActivityId int NULL",
                });
            case 4:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmCell ALTER COLUMN PmActivityId DROP NOT NULL",
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE PmCell ADD COLUMN PmActivityIdTmp integer",
                        "UPDATE PmCell SET PmActivityIdTmp=PmActivityId",
                        "ALTER TABLE PmCell DROP COLUMN PmActivityId",
                        "RENAME COLUMN PmCell.PmActivityIdTmp TO PmActivityId",
                }, false);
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
