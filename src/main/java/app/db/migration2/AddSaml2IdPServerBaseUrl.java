/*
 * Adds a nullable ServerBaseUrl column of up to 255 characters to Saml2IdP, with the ALTER wording
 * chosen per dialect by getStep(). Existing rows get null, and no data script or apply step fills
 * them.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddSaml2IdPServerBaseUrl extends DbPatch {
    @Override
    public String getVersion() {
        return "20181135";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE Saml2IdP ADD ServerBaseUrl varchar2(255)"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE Saml2IdP ADD COLUMN ServerBaseUrl varchar(255)"
                });
            case 3: // SQL Server
                // Only the SQL Server form writes NULL explicitly; the others leave the column
                // nullable by omitting NOT NULL.
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE Saml2IdP ADD ServerBaseUrl varchar(255) NULL"
                });
            case 4: // PostgreSQL
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE Saml2IdP ADD ServerBaseUrl varchar(255)"
                });
            case 5: // Derby
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE Saml2IdP ADD COLUMN ServerBaseUrl varchar(255)"
                });
        }
        // Steps other than 1 to 5 give null instead of a statement list.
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
