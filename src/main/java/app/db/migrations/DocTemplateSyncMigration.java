/*
 * Adds a wide integer column, DocTemplateLastSyncAt, to VPOrganization. The patch supplies its
 * schema change by returning, for the step number from getStep(), the matching dialect's single
 * ALTER statement wrapped by PatchStatement.createStatements.
 */
package app.db.migrations;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class DocTemplateSyncMigration extends DbPatch {

    @Override
    public String getVersion() {
        return "20160611";
    }

    @Override
    protected PatchStatement[] getScripts() {
        String[] script;
        // Each branch fills a one-element array. For example, step 2 selects the MySQL form with
        // bigint(20), and createStatements turns that one string into the returned statements.
        switch (getStep()) {
            case 1: // oracle
                // DEFAULT 0 together with NOT NULL lets the column be added to a table that
                // already holds rows, since each existing row is given 0.
                script = new String[]{
                        "ALTER TABLE VPOrganization ADD DocTemplateLastSyncAt number(20) DEFAULT 0 NOT NULL"
                };
                break;
            case 2: // mysql
                script = new String[]{
                        "ALTER TABLE VPOrganization ADD COLUMN DocTemplateLastSyncAt bigint(20) DEFAULT 0 NOT NULL"
                };
                break;
            case 3: // sql-server
                script = new String[]{
                        "ALTER TABLE VPOrganization ADD DocTemplateLastSyncAt bigint DEFAULT 0 NOT NULL",
                };
                break;
            case 4: // postgres
                script = new String[]{
                        "ALTER TABLE VPOrganization ADD COLUMN DocTemplateLastSyncAt int8 DEFAULT 0 NOT NULL",
                };
                break;
            case 5:
                script = new String[]{
                        "ALTER TABLE VPOrganization ADD COLUMN DocTemplateLastSyncAt bigint DEFAULT 0 NOT NULL"
                };
                break;
            default:
                // Steps outside 1 to 5 return null directly, without calling createStatements.
                return null;
        }
        return PatchStatement.createStatements(script);
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // The session is not touched here, and the method reports true in every case.
        return true;
    }
}
