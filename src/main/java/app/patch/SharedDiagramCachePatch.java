/*
 * Runs as a BackgroundPatch: all of its work is in patchData, while getScripts and getDataScripts
 * return null and apply just returns true. patchData switches InstanceConfig to each organization
 * in turn, passes each matching project to getSharedDiagramDir and deletes the directory it
 * returns.
 */
package app.patch;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import java.io.File;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.BackgroundPatch;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import core.paths.ProjectPaths;

/**
 * Background patch that clears the shared_diagram cache folder of each
 * non-deleted publisher project in every organization. It changes no schema.
 */
public class SharedDiagramCachePatch extends DbPatch implements BackgroundPatch {
    
    @Override
    public String getVersion() {
        return "20150331c";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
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
    
    @Override
    public boolean patchData() throws PersistentException {
        VPOrganization[] organizations = VPOrganizationDAO.listVPOrganizationByQuery(null, null);
        for (VPOrganization org : organizations) {
            try {
                ErrorLogger.info("Patch for organization: " + org.getId() + " (" + org.getDomain() + ")...");
                // The id must be set before the project query and path lookups. The finally block
                // clears it even if an exception escapes, and such an exception ends the whole
                // run.
                InstanceConfig.setDefaultOrganizationId(org.getId());
                
                TWProjectCriteria criteria = new TWProjectCriteria();
                criteria.Publisher.eq(true);
                criteria.Deleted.eq(false);
                
                for (TWProject project : criteria.listTWProject()) {
                    FileCopier.deleteDirectory(getSharedDiagramDir(project));
                }
            } finally {
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        // Returns true once every organization has been processed; a PersistentException stops the
        // loop and propagates instead.
        return true;
    }
    
    private File getSharedDiagramDir(TWProject project) {
        // Resolves the project's directory against the current organization's repository folder.
        // It is only called inside patchData after the organization id is set, and it returns
        // projectDir/cache/shared_diagram.
        String projectDir = ProjectPaths.resolve(project.getProjectDir(), InstanceConfig.getOrganization().getRepositoryFolder(), false);
        return new File(new File(projectDir, "cache"), "shared_diagram");
    }
    
}
