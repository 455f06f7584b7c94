/*
 * Adds a Query column to TWProject through the OrganizationPatch base class. getScripts reads
 * getStep() and returns a one-statement array whose ALTER TABLE text is written in a different SQL
 * dialect for each step from 1 to 5. Any other step returns null.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class TWProjectQueryColumn extends OrganizationPatch {
    public TWProjectQueryColumn() {
    }

    @Override
    public String getVersion() {
        return "20240722";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        // Every case pairs DEFAULT with NOT NULL, so rows already in TWProject get false or 0
        // instead of violating the new constraint.
        switch (getStep()) {
        // The double quotes around "Query" make the database keep that exact mixed case rather
        // than folding the name.
        case 1:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE TWProject ADD \"Query\" number(1) DEFAULT 0 NOT NULL"
                });
            break;

        case 2:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE TWProject ADD COLUMN `Query` tinyint(1) DEFAULT false NOT NULL"
                });
            break;

        // Square-bracket quoting, the bit type and a 'false' string default follow SQL Server
        // syntax.
        case 3:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE TWProject ADD [Query] bit DEFAULT 'false' NOT NULL"
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE TWProject ADD \"Query\" bool DEFAULT 'false' NOT NULL"
                });
            break;

        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE TWProject ADD COLUMN \"Query\" smallint DEFAULT 0 NOT NULL"
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
