/*
 * Adds a nullable SpaceBaseUrl text column of up to 255 characters to VPOrganization. getScripts
 * chooses one dialect-specific ALTER TABLE statement from getStep() for steps 1 to 5 and returns
 * null for any other step.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class VPOrganizationSpaceBaseUrlColumn extends OrganizationPatch {
    public VPOrganizationSpaceBaseUrlColumn() {
    }

    @Override
    public String getVersion() {
        return "20241004";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        // No case sets a default or NOT NULL, so existing organizations get NULL in the new
        // column.
        switch (getStep()) {
        case 1:
            // varchar2 is Oracle's variable-length string type; the other cases use varchar.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD SpaceBaseUrl varchar2(255)"
                });
            break;

        case 2:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN SpaceBaseUrl varchar(255)"
                });
            break;

        // Stating NULL explicitly keeps the column nullable even where a database's default
        // nullability setting would otherwise make it NOT NULL.
        case 3:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD SpaceBaseUrl varchar(255) NULL"
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD SpaceBaseUrl varchar(255)"
                });
            break;

        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN SpaceBaseUrl varchar(255)"
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
