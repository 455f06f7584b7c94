/*
 * Changes TmTask.RemindBefore to a nullable integer, then turns stored zeros into NULL. Cases 2 to
 * 4 alter the column in place. Cases 1 and 5 instead copy it through a temporary column: they add
 * RemindBeforeTmp, copy the values, drop the old column and rename the temporary one back.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ChangeTaskRemindBeforePatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160318";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            case 1:
                // The four statements depend on their order. The copy needs the new column, and
                // the drop must follow the copy or the values are lost. Cases 1 and 5 pass false
                // as a second argument to createStatements.
                return PatchStatement.createStatements(new String[] {
                        "alter table TmTask add (RemindBeforeTmp number(11))",
                        "update TmTask set RemindBeforeTmp = RemindBefore",
                        "alter table TmTask drop column RemindBefore",
                        "alter table TmTask rename column RemindBeforeTmp to RemindBefore",
                    }, false);

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmTask MODIFY COLUMN RemindBefore int(11)"});

            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmTask ALTER COLUMN RemindBefore int NULL"});

            case 4:
                // Only the NOT NULL constraint is removed here, and the column type is left as it
                // is.
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TmTask ALTER COLUMN RemindBefore DROP NOT NULL"});

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TmTask ADD COLUMN RemindBeforeTmp integer",
                        "UPDATE TmTask SET RemindBeforeTmp=RemindBefore",
                        "ALTER TABLE TmTask DROP COLUMN RemindBefore",
                        "RENAME COLUMN TmTask.RemindBeforeTmp TO RemindBefore",
                    }, false);
        }

        // Steps outside 1 to 5 return null.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // After this update a task stored with RemindBefore = 0 reads as NULL, while a task with
        // 30 keeps 30.
        return new String[] {
            "UPDATE TmTask SET RemindBefore = NULL WHERE RemindBefore = 0",
        };
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
