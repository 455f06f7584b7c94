/*
 * Adds a ManageFolder flag to VPUser and VPUserGroup, with two ALTER TABLE statements for the
 * dialect step chosen by getStep. Both columns are NOT NULL with a false or zero default, so every
 * existing user and group starts without it. Nothing here seeds the flag from other columns.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddManageFolderToUsers extends OrganizationPatch {
    @Override
    public String getVersion() {
        return "20230628";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // The flag types are Oracle number(1), MySQL tinyint(1), MSSQL bit, postgresql bool and
        // step 5 smallint, each defaulting to its false value.
        switch (getStep()){

            //Oracle
            case 1: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD ManageFolder number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageFolder number(1) DEFAULT 0 NOT NULL"
            );

            //MySQL
            case 2: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN ManageFolder tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN ManageFolder tinyint(1) DEFAULT false NOT NULL"
            );

            //MSSQL
            case 3: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD ManageFolder bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageFolder bit DEFAULT 'false' NOT NULL"
            );

            //postgresql
            case 4: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD ManageFolder bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE VPUserGroup ADD ManageFolder bool DEFAULT 'false' NOT NULL"
            );

            case 5: return PatchStatement.createStatements(
                    "ALTER TABLE VPUser ADD COLUMN ManageFolder smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE VPUserGroup ADD COLUMN ManageFolder smallint DEFAULT 0 NOT NULL"
            );
        }

        // Steps outside 1 to 5 fall through to null.
        return null;
    }
}
