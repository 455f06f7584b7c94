/*
 * Adds a ManageProjectPublish flag to VPUser and VPUserGroup, with two ALTER TABLE statements for
 * the dialect step chosen by getStep. The NOT NULL false or zero default means existing users and
 * groups start with the flag off. No statement copies it from another permission.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddManageProjectPublishToUsers extends OrganizationPatch {
    @Override
    public String getVersion() {
        return "20230323";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each step keeps user before group, with only the boolean-like type and ADD versus ADD
        // COLUMN differing between dialects.
        switch (getStep()){

            //Oracle
            case 1: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD ManageProjectPublish number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageProjectPublish number(1) DEFAULT 0 NOT NULL");

            //MySQL
            case 2: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN ManageProjectPublish tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN ManageProjectPublish tinyint(1) DEFAULT false NOT NULL");

            //MSSQL
            case 3: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD ManageProjectPublish bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageProjectPublish bit DEFAULT 'false' NOT NULL");

            //postgresql
            case 4: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD ManageProjectPublish bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageProjectPublish bool DEFAULT 'false' NOT NULL");

            case 5: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN ManageProjectPublish smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN ManageProjectPublish smallint DEFAULT 0 NOT NULL");
        }

        // Unknown steps get null.
        return null;
    }
}
