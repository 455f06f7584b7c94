/*
 * Adds two columns to VPUserGroup for each dialect step chosen by getStep. DefaultForNewUser is a
 * boolean-like flag, and DefaultNewProjectPermission is a small integer. Both are NOT NULL and
 * default to false or 0, so existing groups get those values and nothing is derived from other
 * data.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddNewUserDefaultsToUserGroup extends OrganizationPatch {
    @Override
    public String getVersion() {
        return "20230321";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // DefaultNewProjectPermission is smallint or int2 on most steps but number(6) on Oracle,
        // so values meant for every dialect must stay within -32768 to 32767.
        switch (getStep()){

            //Oracle
            case 1: return PatchStatement.createStatements(
                "ALTER TABLE VPUserGroup ADD DefaultForNewUser number(1) DEFAULT 0 NOT NULL",
                "ALTER TABLE VPUserGroup ADD DefaultNewProjectPermission number(6) DEFAULT 0 NOT NULL");

            //MySQL
            case 2: return PatchStatement.createStatements(
                "ALTER TABLE VPUserGroup ADD COLUMN DefaultForNewUser tinyint(1) DEFAULT false NOT NULL",
                "ALTER TABLE VPUserGroup ADD COLUMN DefaultNewProjectPermission smallint(6) DEFAULT 0 NOT NULL");

            //MSSQL
            case 3: return PatchStatement.createStatements(
                "ALTER TABLE VPUserGroup ADD DefaultForNewUser bit DEFAULT 'false' NOT NULL",
                "ALTER TABLE VPUserGroup ADD DefaultNewProjectPermission smallint DEFAULT 0 NOT NULL");

            //postgresql
            case 4: return PatchStatement.createStatements(
                "ALTER TABLE VPUserGroup ADD DefaultForNewUser bool DEFAULT 'false' NOT NULL",
                "ALTER TABLE VPUserGroup ADD DefaultNewProjectPermission int2 DEFAULT 0 NOT NULL");

            case 5: return PatchStatement.createStatements(
                "ALTER TABLE VPUserGroup ADD COLUMN DefaultForNewUser smallint DEFAULT 0 NOT NULL",
                "ALTER TABLE VPUserGroup ADD COLUMN DefaultNewProjectPermission smallint DEFAULT 0 NOT NULL");
        }

        // Steps outside 1 to 5 yield null.
        return null;
    }
}
