/*
 * Adds CreateGroup and UpdateGroup flags to VPRole and supplies statements that seed them from
 * existing permissions. getScripts returns the dialect-specific ALTER TABLE pair for the current
 * step. As a StatementProvider, the class also supplies UPDATE statements, either for all rows or
 * for one organization. Those updates copy deleteUser into both flags on VPUser and VPRole, and
 * ManageGroup on VPUserGroup. They can only run once these VPRole columns and the VPUser and
 * VPUserGroup ones added by AddGroupPermissionsToUsers exist.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;
import app.upgrade.StatementProvider;

public class AddGroupPermissionsToRoles extends OrganizationPatch implements StatementProvider {
    @Override
    public String getVersion() {
        return "20230616";
    }

    /**
     * Both columns are NOT NULL with a false or zero default, so rows already in VPRole get a
     * value as the column is added.
     */
    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()){

            //Oracle
            case 1: return PatchStatement.createStatements(
                    "ALTER TABLE VPRole ADD CreateGroup number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPRole ADD UpdateGroup number(1) DEFAULT 0 NOT NULL");

            //MySQL
            case 2: return PatchStatement.createStatements(
                    "ALTER TABLE VPRole ADD COLUMN CreateGroup tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE VPRole ADD COLUMN UpdateGroup tinyint(1) DEFAULT false NOT NULL");

            //MSSQL
            case 3: return PatchStatement.createStatements(
                    "ALTER TABLE VPRole ADD CreateGroup bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPRole ADD UpdateGroup bit DEFAULT 'false' NOT NULL");

            //postgresql
            case 4: return PatchStatement.createStatements(
                    "ALTER TABLE VPRole ADD CreateGroup bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPRole ADD UpdateGroup bool DEFAULT 'false' NOT NULL");

            case 5: return PatchStatement.createStatements(
                    "ALTER TABLE VPRole ADD COLUMN CreateGroup smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPRole ADD COLUMN UpdateGroup smallint DEFAULT 0 NOT NULL");
        }

        // Steps outside 1 to 5 get null.
        return null;
    }

    /**
     * These have no WHERE clause, so each statement rewrites every row of its table across all
     * organizations.
     */
    @Override
    public String[] getExtraStatements() {
        return new String[]{
                "update VPUser set CreateGroup = deleteUser, UpdateGroup = deleteUser",
                "update VPUserGroup set CreateGroup = ManageGroup, UpdateGroup = ManageGroup",
                "update VPRole set CreateGroup = deleteUser, UpdateGroup = deleteUser"
        };
    }

    /**
     * The int id is appended as a numeric literal, so id 7 ends each statement with "where OrgId =
     * 7" and only that organization's rows change.
     */
    @Override
    public String[] getStatementsForOrganization(int id) {
        return new String[]{
                "update VPUser set CreateGroup = deleteUser, UpdateGroup = deleteUser where OrgId = "+id,
                "update VPUserGroup set CreateGroup = ManageGroup, UpdateGroup = ManageGroup where OrgId = "+id,
                "update VPRole set CreateGroup = deleteUser, UpdateGroup = deleteUser where OrgId = "+id
        };
    }
}
