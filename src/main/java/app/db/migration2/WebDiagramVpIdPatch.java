/*
 * Adds a nullable VpId column of up to 16 characters to WebDiagram and fills it for diagrams whose
 * type is in WebDiagramSupport.VP_SUPPORTED_DIAGRAMS. For each organization, the data step sets
 * that organization as the default and queries the matching diagrams through the session passed to
 * apply. It gives each diagram a value from IdGenerator.generate and saves it, then clears the
 * default organization.
 */
package app.db.migration2;

import com.vp.vpserver.server.diagram.rest.WebDiagramSupport;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

public class WebDiagramVpIdPatch extends DbPatch {

    @Override
    public String getVersion() {
        return "20171211";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Any step outside 1 to 5 returns null.
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD VpId varchar2(16)"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD COLUMN VpId varchar(16)"
                });
            case 3: // MSSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD VpId varchar(16) NULL"
                });
            case 4: // PGSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD VpId varchar(16)"
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD COLUMN VpId varchar(16)"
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
                ErrorLogger.log("Patch Web diagram VpId for organization: " + org.getId() + " (" + org.getDomain() + ")...");
                InstanceConfig.setDefaultOrganizationId(org.getId());
                // Unlike the other data patches in this package, this criteria is bound to the
                // session given to apply.
                WebDiagramCriteria criteria = new WebDiagramCriteria(session);
                // Diagrams whose type is not in the supported list are skipped and keep a null
                // VpId.
                criteria.type.in(WebDiagramSupport.VP_SUPPORTED_DIAGRAMS);
                WebDiagram[] diags = criteria.listWebDiagram();
                for (WebDiagram d : diags) {
                    d.setVpId(IdGenerator.generate());
                    WebDiagramDAO.save(d);
                }
            } finally {
                // Cleared in finally so that a failed generate or save does not leave this
                // organization set as the default.
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        return true;
    }

}
