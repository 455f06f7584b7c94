/*
 * Adds a nullable Namespace string column of up to 255 characters to both WebDiagram and WebAsset.
 * getScripts returns a two-statement array for steps 1 to 5, one ALTER TABLE per table in that
 * step's dialect, and null for any other step.
 */
package app.migration;

import app.upgrade.OrganizationPatch;
import app.upgrade.PatchStatement;

public class WebNamespaceColumns extends OrganizationPatch {
    public WebNamespaceColumns() {
    }

    @Override
    public String getVersion() {
        return "20250408";
    }

    @Override
    protected PatchStatement[] getScripts() {
        PatchStatement ret[];
        // No case sets a default or NOT NULL, so existing rows in both tables get NULL.
        switch (getStep()) {
        case 1:
            // The trailing comma after the second string is legal in a Java array initializer and
            // adds no element, so each array holds exactly two statements.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD Namespace varchar2(255)",
                    "ALTER TABLE WebAsset ADD Namespace varchar2(255)",
                });
            break;

        case 2:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD COLUMN Namespace varchar(255)",
                    "ALTER TABLE WebAsset ADD COLUMN Namespace varchar(255)",
                });
            break;

        case 3:
            // The explicit NULL on both columns keeps them nullable whatever the database's
            // default nullability setting is.
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD Namespace varchar(255) NULL",
                    "ALTER TABLE WebAsset ADD Namespace varchar(255) NULL",
                });
            break;

        case 4:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD Namespace varchar(255)",
                    "ALTER TABLE WebAsset ADD Namespace varchar(255)",
                });
            break;

        case 5:
            ret = PatchStatement.createStatements(
                new String[] {
                    "ALTER TABLE WebDiagram ADD COLUMN Namespace varchar(255)",
                    "ALTER TABLE WebAsset ADD COLUMN Namespace varchar(255)",
                });
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }
}
