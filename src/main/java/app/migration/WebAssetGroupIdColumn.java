/*
 * Adds a nullable GroupId string column of up to 36 characters to WebAsset. getScripts switches on
 * getStep() and returns one ALTER TABLE statement for steps 1 to 5, or null for any other step.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class WebAssetGroupIdColumn extends OrganizationPatch {
    public WebAssetGroupIdColumn() {
    }

    @Override
    public String getVersion() {
        return "20240611";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        // None of the cases sets a default or NOT NULL, so existing assets get NULL.
        switch (getStep()) {
        case 1:
            // varchar2 is Oracle's string type; the other cases use varchar of the same length.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebAsset ADD GroupId varchar2(36)"
                });
            break;

        case 2:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebAsset ADD COLUMN GroupId varchar(36)"
                });
            break;

        case 3:
            // The explicit NULL keeps the column nullable whatever the database's default
            // nullability setting is.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebAsset ADD GroupId varchar(36) NULL"
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebAsset ADD GroupId varchar(36)"
                });
            break;

        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebAsset ADD COLUMN GroupId varchar(36)"
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
