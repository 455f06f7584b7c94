/*
 * Adds CreateGroup and UpdateGroup flags to both VPUser and VPUserGroup, with four ALTER TABLE
 * statements for each dialect step that getStep selects. Every column is NOT NULL with a false or
 * zero default, so existing users and groups start with both flags off. AddGroupPermissionsToRoles
 * later copies deleteUser and ManageGroup into these columns. Its update statements therefore fail
 * unless these columns have already been added.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddGroupPermissionsToUsers extends OrganizationPatch {
    @Override
    public String getVersion() {
        return "20230329";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Every step keeps the same order: user create, user update, group create, group update,
        // with only the type and ADD or ADD COLUMN syntax changing.
        switch (getStep()){

            //Oracle
            case 1: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD CreateGroup number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUser ADD UpdateGroup number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD CreateGroup number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD UpdateGroup number(1) DEFAULT 0 NOT NULL");

            //MySQL
            case 2: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN CreateGroup tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE VPUser ADD COLUMN UpdateGroup tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN CreateGroup tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN UpdateGroup tinyint(1) DEFAULT false NOT NULL");

            //MSSQL
            case 3: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD CreateGroup bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUser ADD UpdateGroup bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD CreateGroup bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD UpdateGroup bit DEFAULT 'false' NOT NULL");

            //postgresql
            case 4: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD CreateGroup bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUser ADD UpdateGroup bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD CreateGroup bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD UpdateGroup bool DEFAULT 'false' NOT NULL");

            // Step 5 has no dialect label and stores the flags as smallint 0 rather than a boolean
            // type.
            case 5: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN CreateGroup smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUser ADD COLUMN UpdateGroup smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN CreateGroup smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN UpdateGroup smallint DEFAULT 0 NOT NULL");
        }

        // An unrecognised step gets null.
        return null;
    }
}
