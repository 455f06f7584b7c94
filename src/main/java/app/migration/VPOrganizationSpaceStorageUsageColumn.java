/*
 * Adds a SpaceStorageUsage integer column to VPOrganization as a 64-bit type in each dialect.
 * getScripts picks one ALTER TABLE statement from getStep() for steps 1 to 5 and returns null
 * otherwise. Every variant is NOT NULL with default 0, so existing organizations start at zero.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class VPOrganizationSpaceStorageUsageColumn extends OrganizationPatch {
    public VPOrganizationSpaceStorageUsageColumn() {
    }

    @Override
    public String getVersion() {
        return "20250409";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        switch (getStep()) {
        case 1:
            // number(20) allows up to 20 decimal digits, which covers the full signed 64-bit
            // range: the largest value, 9223372036854775807, has 19 digits.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD SpaceStorageUsage number(20) DEFAULT 0 NOT NULL"
                });
            break;

        case 2:
            // In MySQL the 20 in bigint(20) is only a display width and doesn't limit the range.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN SpaceStorageUsage bigint(20) DEFAULT 0 NOT NULL"
                });
            break;

        case 3:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD SpaceStorageUsage bigint DEFAULT 0 NOT NULL"
                });
            break;

        case 4:
            // int8 is PostgreSQL's name for a 64-bit integer.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD SpaceStorageUsage int8 DEFAULT 0 NOT NULL"
                });
            break;

        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPOrganization ADD COLUMN SpaceStorageUsage bigint DEFAULT 0 NOT NULL"
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
