/*
 * Adds a ManageJITWorkItems flag column to both VPUser and VPUserGroup, then turns the flag on for
 * users who hold the manager role. The schema step declares the column NOT NULL with a false or
 * zero default, so existing rows in both tables start with the flag off. The data step walks every
 * organization and sets it as the default organization. It lists that organization's users whose
 * managerRole is true and saves each one with the flag set. It then clears the default
 * organization before moving on.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import v.AppLog.ErrorLogger;

public class JitWorkItemsPatch extends DbPatch {

    @Override
    public String getVersion() {
        return "20171212";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each dialect writes the off value differently: number(1) with 0, tinyint(1) with false,
        // bit with 'false', bool with 'false', and smallint with 0 for step 5. Within a step, both
        // tables get the same type and default.
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD ManageJITWorkItems number(1) DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ManageJITWorkItems number(1) DEFAULT 0 NOT NULL"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN ManageJITWorkItems tinyint(1) DEFAULT false NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ManageJITWorkItems tinyint(1) DEFAULT false NOT NULL"
                });
            case 3: // MSSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD ManageJITWorkItems bit DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ManageJITWorkItems bit DEFAULT 'false' NOT NULL"
                });
            case 4: // PGSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD ManageJITWorkItems bool DEFAULT 'false' NOT NULL",
                        "ALTER TABLE VPUserGroup ADD ManageJITWorkItems bool DEFAULT 'false' NOT NULL"
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE VPUser ADD COLUMN ManageJITWorkItems smallint DEFAULT 0 NOT NULL",
                        "ALTER TABLE VPUserGroup ADD COLUMN ManageJITWorkItems smallint DEFAULT 0 NOT NULL"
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
        for (VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
            try {
                ErrorLogger.log("Patch Manage JIT work items for organization: " + org.getId() + " (" + org.getDomain() + ")...");
                InstanceConfig.setDefaultOrganizationId(org.getId());
                // The criteria is built after the default organization id is set and inside the
                // try, so the finally clears the id even if the query or a save fails.
                VPUserCriteria criteria = new VPUserCriteria();
                criteria.managerRole.eq(true);
                VPUser[] users = criteria.listVPUser();
                // Only users matched by managerRole are changed; all other users and every
                // VPUserGroup row keep the column default of off.
                for (VPUser u : users) {
                    u.setManageJITWorkItems(true);
                    VPUserDAO.save(u);
                }
            } finally {
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        return true;
    }

}
