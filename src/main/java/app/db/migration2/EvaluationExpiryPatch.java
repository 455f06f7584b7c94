/*
 * Adds a nullable EvaluationExpiryDate text column to VPOrganization, with one ALTER TABLE
 * statement per database step, and then fills it in apply. For each organization, the default
 * organization id is set to that organization while a signed token is built from the organization
 * name and a fixed long value. The id is cleared again before the next organization.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.checkin.SignedTokens;
import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import v.AppLog.ErrorLogger;

public class EvaluationExpiryPatch extends DbPatch {

    @Override
    public String getVersion() {
        return "20180104c";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Steps 1 to 5 each return one statement; any other step value falls through to the null
        // return.
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPOrganization ADD EvaluationExpiryDate varchar2(255)"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPOrganization ADD COLUMN EvaluationExpiryDate varchar(255)"
                });
            case 3: // MSSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPOrganization ADD EvaluationExpiryDate varchar(255) NULL"
                });
            case 4: // PGSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPOrganization ADD EvaluationExpiryDate varchar(255)"
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPOrganization ADD COLUMN EvaluationExpiryDate varchar(255)"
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
        // An exception thrown while handling one organization leaves the loop and propagates out
        // of apply, so organizations after it are not processed in that run.
        for (VPOrganization o : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
            try {
                ErrorLogger.log("Patch for organization: " + o.getId() + " (" + o.getDomain() + ")...");
                InstanceConfig.setDefaultOrganizationId(o.getId());
                o.setEvaluationExpiryDate(SignedTokens.createToken(o.getName(), 17164671205000L));
            } finally {
                // Clearing in finally keeps one organization's id from remaining the default after
                // this loop, even when token creation throws.
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        return true;
    }

}
