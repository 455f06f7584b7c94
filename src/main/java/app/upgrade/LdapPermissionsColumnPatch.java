/*
 * Schema-only patch. getScripts returns one ALTER TABLE statement in the dialect chosen by the
 * shared DbPatch step, while the data scripts and apply do nothing.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Adds the ldapPermissions column to the TWModule table.
 */
public class LdapPermissionsColumnPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20120403";
    }

    @Override
    protected PatchStatement[] getScripts() {
        final PatchStatement[] ps;

        // Steps 1 to 5 choose Oracle, MySQL, SQL Server, PostgreSQL and DB2 syntax. Oracle uses
        // varchar2, and the SQL Server form declares the column NULL explicitly.
        switch (DbPatch.getStep()) {
            case 1: //Oracle
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TWModule ADD ldapPermissions varchar2(255)",
                });
                break;
            case 2: //MySQL
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TWModule ADD COLUMN ldapPermissions varchar(255)",
                });
                break;
            case 3: //Sql Server
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TWModule ADD ldapPermissions varchar(255) NULL",
                });
                break;
            case 4: //PostgreSQL
                ps = PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TWModule ADD COLUMN ldapPermissions varchar(255)",
                });
                break;
            case 5: //DB2
                ps = PatchStatement.createStatements(new String[]{"ALTER TABLE TWModule ADD COLUMN ldapPermissions varchar(255)",});
                break;
            // Any other step value returns null instead of a statement array.
            default:
                ps = null;
                break;
        }

        return ps;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Returning true lets runInTransaction commit an empty transaction.
        return true;
    }
}
