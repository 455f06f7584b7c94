/*
 * Rewrites stored branch paths so that those under the repository folder become relative to it.
 * apply takes the repository folder of the first TWModule returned, then walks every branch,
 * relativizing its project directory and its copy-from path independently when each starts with
 * that folder. No schema statements are produced.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWModuleDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import core.paths.ProjectPaths;

/**
 * Refactor model with RelativePath Branch.getProjectDir, Branch.getCopyFromPath
 */
public class BranchPathMigration extends DbPatch {

    @Override
    public String getVersion() {
        return "20130108";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Null gives StatementExecutor zero statements to run, so this patch only changes data.
        return null;
    }
    
    @Override
    protected String[] getDataScripts() {
        return null;
    }
    
    @Override
    protected boolean apply(PersistentSession sess)
            throws PersistentException {
        String repoBase = TWModuleDAO.listTWModuleByQuery(null, null)[0].getRepositoryFolder();
        TWBranch[] branches = TWBranchDAO.listTWBranchByQuery(null, null);
        if (branches != null) {
            for (TWBranch b : branches) {
                if (b.getProjectDir().startsWith(repoBase)) {
                    b.setProjectDir(ProjectPaths.relativize(b.getProjectDir(), repoBase, true));
                }
                if (b.getCopyFromPath().startsWith(repoBase)) {
                    b.setCopyFromPath(ProjectPaths.relativize(b.getCopyFromPath(), repoBase, true));
                }
                // Each branch is saved even when neither path matched the prefix.
                TWBranchDAO.save(b);
            }

        }
        return true;
    }
}
