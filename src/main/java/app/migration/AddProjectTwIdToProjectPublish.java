/*
 * Adds a nullable ProjectTwId text column of up to 255 characters to VPProjectPublish. getStep
 * picks the dialect, and each step yields a single ALTER TABLE, so existing rows hold NULL in it.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class AddProjectTwIdToProjectPublish extends OrganizationPatch {
    @Override
    public String getVersion() {
        return "20230316";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Only MSSQL writes NULL explicitly; on the other steps, leaving out NOT NULL is what
        // keeps the column nullable.
        switch (getStep()){

            //Oracle
            case 1: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD ProjectTwId varchar2(255)");

            //MySQL
            case 2: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD COLUMN ProjectTwId varchar(255)");

            //MSSQL
            case 3: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD ProjectTwId varchar(255) NULL");

            //postgresql
            case 4: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD ProjectTwId varchar(255)");

            case 5: return PatchStatement.createStatements(
                    "ALTER TABLE VPProjectPublish ADD COLUMN ProjectTwId varchar(255)");
        }

        // An unrecognised step returns null.
        return null;
    }
}
