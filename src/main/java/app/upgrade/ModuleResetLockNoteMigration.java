/*
 * Adds the non-null ShowAdminResetProjectLockNote flag to TWModule with a false or 0 default, then
 * sets it to true when the server uses LDAP authentication. getScripts gives one statement per
 * step, and apply reads only the first TWModule row and saves it only when its LDAP authentication
 * flag is on.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleCriteria;
import com.vp.vpserver.server.model.TWModuleDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog.ErrorLogger;

/**
 * TWModule: Update LDAP show lock note flag.
 */
public class ModuleResetLockNoteMigration extends DbPatch {

    @Override
    public String getVersion() {
        return "20130110a";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each dialect spells false to suit its column type (0, false, 'false'), so existing
        // modules start with the flag off.
        switch (getStep()) {
            // NOTE: the columns should have default value and/or NULL constraint.
            case 1: // Oracle
                return PatchStatement.createStatements(new String[]{"ALTER TABLE TWModule ADD ShowAdminResetProjectLockNote number(1) DEFAULT 0 NOT NULL"});
            case 2: // MySQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TWModule ADD COLUMN ShowAdminResetProjectLockNote tinyint(1) DEFAULT false NOT NULL"});
            case 3: // MSSQL
                return PatchStatement.createStatements(new String[]{"ALTER TABLE TWModule ADD ShowAdminResetProjectLockNote bit DEFAULT 'false' NOT NULL"});
            case 4: // Postgre
                return PatchStatement.createStatements(new String[]{"ALTER TABLE TWModule ADD COLUMN ShowAdminResetProjectLockNote bool DEFAULT 'false' NOT NULL"});
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE TWModule ADD COLUMN ShowAdminResetProjectLockNote smallint DEFAULT 0 NOT NULL"});
        }
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession sess)
            throws PersistentException {
        try {
            // set ShowAdminResetProjectLockNote for existing data of LDAP enabled server.
            TWModuleCriteria moduleCriteria = new TWModuleCriteria();
            // Only one module is fetched; any further rows are never examined.
            moduleCriteria.setMaxResults(1);
            TWModule modules[] = moduleCriteria.listTWModule();
            // A null or empty result leaves data unchanged and still returns true.
            if (modules != null && modules.length > 0) {
                if (modules[0].getLdapAuthentication()) {
                    modules[0].setShowAdminResetProjectLockNote(true);
                    TWModuleDAO.save(modules[0]);
                }
            }
            return true;
        } catch (PersistentException ex) {
            ErrorLogger.logException(ex);
            return false;
        }
    }
}
