/*
 * Adds an EnableOTP flag column to VPUser through OrganizationPatch. getScripts switches on
 * getStep() and, for steps 1 to 5, returns one ALTER TABLE statement using that dialect's
 * boolean-like type. Any other step returns null.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class VPUserEnableOtpColumn extends OrganizationPatch {
    public VPUserEnableOtpColumn() {
    }

    @Override
    public String getVersion() {
        return "20250301";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        // Every variant is NOT NULL with a false or 0 default, so existing users start with the
        // flag off and the constraint holds for rows already in the table.
        switch (getStep()) {
        case 1:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD EnableOTP number(1) DEFAULT 0 NOT NULL"
                });
            break;

        case 2:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD COLUMN EnableOTP tinyint(1) DEFAULT false NOT NULL"
                });
            break;

        case 3:
            // The bit type with a 'false' string default follows SQL Server syntax.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD EnableOTP bit DEFAULT 'false' NOT NULL"
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD EnableOTP bool DEFAULT 'false' NOT NULL"
                });
            break;

        case 5:
            // smallint holds 0 or 1 in place of a boolean type here.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE VPUser ADD COLUMN EnableOTP smallint DEFAULT 0 NOT NULL"
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
