/*
 * Adds a nullable 36-character GalleryId column to WebDiagram, then gives every existing web
 * diagram its own random identifier. The data step visits each organization in turn and sets it as
 * the default organization. It lists that organization's web diagrams, stores a fresh random UUID
 * string in each one and saves it, then clears the default organization.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramDAO;

import java.util.UUID;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import v.AppLog.ErrorLogger;

public class WebDiagramGalleryIdPatch extends DbPatch {

    @Override
    public String getVersion() {
        return "20180104";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // The width of 36 matches the UUID text form written in apply: 32 hex digits plus 4
        // hyphens, grouped 8-4-4-4-12.
        switch (getStep()) {
            case 1: // Oracle
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD GalleryId varchar2(36)"
                });
            case 2: // MySQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD COLUMN GalleryId varchar(36)"
                });
            case 3: // MSSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD GalleryId varchar(36) NULL"
                });
            case 4: // PGSQL
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD GalleryId varchar(36)"
                });
            case 5:
                return PatchStatement.createStatements(new String[]{
                        "ALTER TABLE WebDiagram ADD COLUMN GalleryId varchar(36)"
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
        // Any exception stops the whole loop and leaves apply, so organizations after the failing
        // one are not updated.
        for (VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
            try {
                ErrorLogger.log("Patch for organization: " + org.getId() + " (" + org.getDomain() + ")...");
                InstanceConfig.setDefaultOrganizationId(org.getId());
                WebDiagramCriteria criteria = new WebDiagramCriteria();
                WebDiagram[] diags = criteria.listWebDiagram();
                for (WebDiagram d : diags) {
                    // A new random value is drawn for each diagram, so running apply again would
                    // replace every existing GalleryId rather than keep it.
                    d.setGalleryId(UUID.randomUUID().toString());
                    WebDiagramDAO.save(d);
                }
            } finally {
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        return true;
    }

}
