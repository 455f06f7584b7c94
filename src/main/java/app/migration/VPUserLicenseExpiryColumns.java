/*
 * Adds two nullable 64-bit integer columns to VPUser, LicenseExpiryDate and
 * OnlineLicenseExpiryDate. getScripts returns a two-statement array for steps 1 to 5, one ALTER
 * TABLE per column in that step's dialect, and null for any other step.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class VPUserLicenseExpiryColumns extends OrganizationPatch {
    public VPUserLicenseExpiryColumns() {
    }

    @Override
    public String getVersion() {
        return "20241005";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        // No case gives a default or NOT NULL, so existing users get NULL in both columns. The
        // values are stored as integer types (number(20), bigint, int8), not date types.
        switch (getStep()) {
        case 1:
            // Both statements run in array order; each adds one column, so a failure on the second
            // leaves the first already added.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD LicenseExpiryDate number(20)",
                    "ALTER TABLE VPUser ADD OnlineLicenseExpiryDate number(20)"
                });
            break;

        case 2:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD COLUMN LicenseExpiryDate bigint(20)",
                    "ALTER TABLE VPUser ADD COLUMN OnlineLicenseExpiryDate bigint(20)"
                });
            break;

        case 3:
            // The explicit NULL keeps both columns nullable regardless of the database's default
            // nullability setting.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD LicenseExpiryDate bigint NULL",
                    "ALTER TABLE VPUser ADD OnlineLicenseExpiryDate bigint NULL"
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD LicenseExpiryDate int8",
                    "ALTER TABLE VPUser ADD OnlineLicenseExpiryDate int8"
                });
            break;

        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD COLUMN LicenseExpiryDate bigint",
                    "ALTER TABLE VPUser ADD COLUMN OnlineLicenseExpiryDate bigint"
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
