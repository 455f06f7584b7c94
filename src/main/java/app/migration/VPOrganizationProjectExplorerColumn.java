/*
 * Adds a ProjectExplorer flag column to VPOrganization through OrganizationPatch. getScripts
 * switches on getStep() and returns one ALTER TABLE statement for steps 1 to 5, each in its own
 * dialect's boolean-like type: number(1), tinyint(1), bit, bool or smallint. Any other step
 * returns null.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class VPOrganizationProjectExplorerColumn extends OrganizationPatch {
    public VPOrganizationProjectExplorerColumn() {
    }

    @Override
    public String getVersion() {
        return "20250630";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        // Each variant is NOT NULL with a false or 0 default, so organizations that already exist
        // start with the flag off.
        switch (getStep()) {
        case 1:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD ProjectExplorer number(1) DEFAULT 0 NOT NULL"
                });
            break;

        // tinyint(1) with DEFAULT false is MySQL syntax, where false is stored as 0.
        case 2:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN ProjectExplorer tinyint(1) DEFAULT false NOT NULL"
                });
            break;

        case 3:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD ProjectExplorer bit DEFAULT 'false' NOT NULL"
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD ProjectExplorer bool DEFAULT 'false' NOT NULL"
                });
            break;

        // Here a smallint stands in for a boolean, with 0 as the default.
        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN ProjectExplorer smallint DEFAULT 0 NOT NULL"
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
