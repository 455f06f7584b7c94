/*
 * Adds a nullable BranchTwId text column of up to 255 characters to VPProjectPublish. getStep
 * picks the dialect, and each step yields a single ALTER TABLE, so existing rows hold NULL in it.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddBranchTwIdToProjectPublish  extends OrganizationPatch {
    @Override
    public String getVersion() {
        return "20230315";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()){

            //Oracle
            case 1: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD BranchTwId varchar2(255)");

            //MySQL
            case 2: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD COLUMN BranchTwId varchar(255)");

            //MSSQL
            case 3: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD BranchTwId varchar(255) NULL");

            //postgresql
            case 4: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD BranchTwId varchar(255)");

            // Step 5 has no dialect label and uses the ADD COLUMN form.
            case 5: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD COLUMN BranchTwId varchar(255)");
        }

        // Any step other than 1 to 5 yields null, not an empty array.
        return null;
    }
}
