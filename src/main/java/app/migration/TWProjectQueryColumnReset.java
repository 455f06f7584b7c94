/*
 * Recreates TWProject's Query column for steps 1, 4 and 5 only. Each of those cases drops the
 * double-quoted "Query" column and then adds an unquoted Query column with the same type, default
 * and NOT NULL. Any other step gets null.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class TWProjectQueryColumnReset extends OrganizationPatch {
    public TWProjectQueryColumnReset() {
    }

    @Override
    public String getVersion() {
        return "20241006";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        switch (getStep()) {
        case 1:
            // The statements run in array order, so the drop happens before the add. Because the
            // new name is unquoted, the database folds it to its default identifier case, and
            // unquoted references to Query then resolve to it.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE TWProject DROP COLUMN \"Query\"",
                    "ALTER TABLE TWProject ADD Query number(1) DEFAULT 0 NOT NULL"
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE TWProject DROP \"Query\"",
                    "ALTER TABLE TWProject ADD Query bool DEFAULT 'false' NOT NULL"
                });
            break;

        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE TWProject DROP \"Query\"",
                    "ALTER TABLE TWProject ADD COLUMN Query smallint DEFAULT 0 NOT NULL"
                });
            break;

        // Steps 2 and 3 land here too, so they get null like any step that isn't listed.
        default:
            ret = null;
            break;
        }
        return ret;
    }
}
