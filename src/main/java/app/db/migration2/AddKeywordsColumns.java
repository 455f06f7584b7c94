/*
 * Adds a nullable Keywords large-text column to both PmMap and WebDiagram, choosing the text type
 * for the dialect that getStep() selects. No default is given, so existing rows hold null. Neither
 * apply nor getDataScripts adds anything beyond the two ALTER statements.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddKeywordsColumns extends DbPatch {
    @Override
    public String getVersion() {
        return "20181115";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD Keywords clob",
                        "ALTER TABLE WebDiagram ADD Keywords clob"
                });
            case 2: // MySQL
                // On MySQL, text caps at 65,535 bytes. ModifyKeywordsLongText widens only the
                // WebDiagram column to longtext.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD COLUMN Keywords text",
                        "ALTER TABLE WebDiagram ADD COLUMN Keywords text"
                });
            case 3: // SQL Server
                // SQL Server gets ntext, a Unicode type, while MySQL and PostgreSQL get text, and
                // Oracle and Derby get clob.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD Keywords ntext NULL",
                        "ALTER TABLE WebDiagram ADD Keywords ntext NULL"
                });
            case 4: // PostgreSQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD Keywords text",
                        "ALTER TABLE WebDiagram ADD Keywords text"
                });
            case 5: // Derby
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE PmMap ADD COLUMN Keywords clob",
                        "ALTER TABLE WebDiagram ADD COLUMN Keywords clob"
                });
        }
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}
