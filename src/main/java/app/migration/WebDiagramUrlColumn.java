/*
 * Adds a nullable Url string column of up to 255 characters to WebDiagram. getScripts reads
 * getStep() and returns one ALTER TABLE statement in that step's dialect for steps 1 to 5, or null
 * for any other step.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class WebDiagramUrlColumn extends OrganizationPatch {
    public WebDiagramUrlColumn() {
    }

    @Override
    public String getVersion() {
        return "20241007";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        // None of the cases gives a default or NOT NULL, so existing diagrams get NULL for Url.
        switch (getStep()) {
        case 1:
            // varchar2 is Oracle's string type; the others use varchar(255).
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD Url varchar2(255)"
                });
            break;

        case 2:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD COLUMN Url varchar(255)"
                });
            break;

        case 3:
            // Writing NULL explicitly keeps the column nullable even where a database's default
            // nullability setting would make it NOT NULL.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD Url varchar(255) NULL"
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD Url varchar(255)"
                });
            break;

        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD COLUMN Url varchar(255)"
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
