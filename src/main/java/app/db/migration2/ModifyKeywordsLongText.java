/*
 * Widens WebDiagram.Keywords to longtext on MySQL only. Every other step returns null, so other
 * dialects keep the type that AddKeywordsColumns gave them.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class ModifyKeywordsLongText extends DbPatch {
    @Override
    public String getVersion() {
        return "20181129";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 2: // MySQL
                // longtext raises MySQL text's 65,535-byte limit to about 4 GB, while
                // PmMap.Keywords is left as text.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE WebDiagram modify column Keywords longtext"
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
