/*
 * Adds byte-size columns for file revisions and current files, then fills them from the files on
 * disk. The schema step adds Size to TWFileRevision and CurrentSize to TWFileInfo, both defaulting
 * to 0. apply visits each organization in turn and points InstanceConfig at it. It then passes
 * each project and each of that project's branches to updateFileSizes, which finds the source's
 * non-directory files under the organization's repository folder and saves their lengths one row
 * at a time.
 */
package app.patch;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoCriteria;
import com.vp.vpserver.server.model.TWFileInfoDAO;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import java.io.File;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.conditions.FileSyncService;
import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import v.AppLog.ErrorLogger;

public class FileSizePatch extends DbPatch {
    
    @Override
    public String getVersion() {
        return "20150430";
    }
    
    @Override
    protected PatchStatement[] getScripts() {
        switch (getStep()) {
            case 1:
                // Size is quoted in every variant (with double quotes, backticks or brackets)
                // while CurrentSize is not. Each type is wide enough to hold a 64-bit length from
                // File.length().
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWFileRevision ADD \"Size\" number(20) DEFAULT 0 NOT NULL", 
                        "ALTER TABLE TWFileInfo ADD CurrentSize number(20) DEFAULT 0 NOT NULL"
                });
            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWFileRevision ADD COLUMN `Size` bigint(20) DEFAULT 0 NOT NULL", 
                        "ALTER TABLE TWFileInfo ADD COLUMN CurrentSize bigint(20) DEFAULT 0 NOT NULL"
                });
            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWFileRevision ADD [Size] bigint DEFAULT 0 NOT NULL", 
                        "ALTER TABLE TWFileInfo ADD CurrentSize bigint DEFAULT 0 NOT NULL"
                });
            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWFileRevision ADD COLUMN \"Size\" int8 DEFAULT 0 NOT NULL", 
                        "ALTER TABLE TWFileInfo ADD COLUMN CurrentSize int8 DEFAULT 0 NOT NULL"
                });
            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWFileRevision ADD COLUMN \"Size\" bigint DEFAULT 0 NOT NULL", 
                        "ALTER TABLE TWFileInfo ADD COLUMN CurrentSize bigint DEFAULT 0 NOT NULL"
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
        VPOrganization[] organizations = VPOrganizationDAO.listVPOrganizationByQuery(null, null);
        for (VPOrganization org : organizations) {
            try {
                ErrorLogger.info("Patch for organization: " + org.getId() + " (" + org.getDomain() + ")...");
                // This is set before any project lookup. The finally block resets it to null even
                // when a query throws, so nothing after this loop runs under the last
                // organization's id.
                InstanceConfig.setDefaultOrganizationId(org.getId());
                for (TWProject project : TWProjectDAO.listTWProjectByQuery(null, null)) {
                    // The project and each of its branches are measured separately, each as its
                    // own MergeSource, against the same repository folder.
                    updateFileSizes(ProjectLookup.createSource(project), org.getRepositoryFolder());
                    for (TWBranch branch : project.tWBranch.toArray()) {
                        updateFileSizes(ProjectLookup.createSource(branch), org.getRepositoryFolder());
                    }
                }
            } finally {
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        // A PersistentException from listing organizations or projects propagates out of apply.
        // One raised inside updateFileSizes is logged there and does not stop the loop.
        return true;
    }
    
    private void updateFileSizes(MergeSource mergeSource, String repositoryFolder) {
        String vaultPath = mergeSource.resolvePath(repositoryFolder);
        try {
            TWFileInfoCriteria fileCriteria = new TWFileInfoCriteria();
            // A source carries either a project or a branch. The project id is used when present;
            // otherwise the branch id is used, so getBranch() must then be non-null.
            if (mergeSource.getProject() != null) {
                fileCriteria.tWProjectId.eq(mergeSource.getProject().getId());
            } else {
                fileCriteria.tWBranchId.eq(mergeSource.getBranch().getId());
            }
            // Directories are excluded, so only file rows receive a size.
            fileCriteria.Directory.eq(false);
            
            for (TWFileInfo file : fileCriteria.listTWFileInfo()) {
                // update current size
                if (file.getDeleted() == null || !file.getDeleted().booleanValue()) {
                    String workPath = FileSyncService.findExistingPath(vaultPath, file.getPathInServer(), file.getRevision());
                    if (workPath != null) {
                        File f = new File(workPath);
                        if (f.exists()) {
                            file.setCurrentSize(f.length());
                            TWFileInfoDAO.save(file);
                        } else {
                            ErrorLogger.warn("TWFile " + file.getId() + ", " + f.getAbsolutePath() + " not exists.");
                        }
                    }
                }
                // update revision size
                for (TWFileRevision rev : file.tWFileRevision.toArray()) {
                    // Only revisions whose action starts with C or U are measured, using the path
                    // built for that revision number; other revisions keep their Size. Revisions
                    // of deleted files are still measured.
                    char action = rev.getAction().charAt(0);
                    if (action == 'C' || action == 'U') {
                        String workPath = FileSyncService.buildRevisionPath(vaultPath, file.getPathInServer(), rev.getRevision());
                        if (workPath != null) {
                            File f = new File(workPath);
                            if (f.exists()) {
                                rev.setSize(f.length());
                                TWFileRevisionDAO.save(rev);
                            } else {
                                ErrorLogger.warn("TWFile " + file.getId() + "@" + rev.getRevision() + ", " + f.getAbsolutePath() + " not exists.");
                            }
                        }
                    }
                }
            }
        } catch (PersistentException e) {
            // The exception is logged rather than rethrown, so sizes already saved for this source
            // stay saved and the caller moves on to the next project or branch.
            ErrorLogger.error(e);
        }
    }
    
}
