/*
 * Resolves a project reference to a local file path by matching the project id stored in each
 * project's dependency index to that project's TW id. A shared static cache is checked first. On a
 * miss, non-deleted projects are searched under a lock: first by the name taken from a .vpp file
 * path, then across all projects. Each candidate's index is opened to learn its id, and that id is
 * cached. Files are fetched through ServerCommFacade, cached or uncached depending on how the
 * resolver was constructed.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;

import java.io.File;
import java.util.Hashtable;

import org.orm.PersistentException;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;
import core.archive.DependencyIndex;
import core.resolve.OrgProjectReference;
import core.resolve.ProjectReference;
import core.context.RepositoryThreadContext;

public class ProjectFileResolver implements RepositoryThreadContext {
    
    /**
     * Session passed to every ServerCommFacade fetch; it is null for unbound resolvers.
     */
    private final UserSession fileStore;
    /**
     * Selects getFileCached when true and getFileUncached when false.
     */
    private final boolean useLocal;
    /**
     * Static, so it is shared by all instances. It maps an index project id to the TW id of the
     * project whose file carries that id.
     */
    private static Hashtable<String, String> pathByName =
            new Hashtable<String, String>();
    
    public ProjectFileResolver(UserSession fileStore) {
        this(fileStore, true);
    }
    
    /**
     * An unbound resolver has no session and fetches files uncached.
     */
    public static ProjectFileResolver createUnbound() {
        return new ProjectFileResolver(null, false);
    }

    private ProjectFileResolver(UserSession fileStore, boolean useLocal) {
        this.fileStore = fileStore;
        this.useLocal = useLocal;
    }

    @Override
    public String resolveProjectPath(ProjectReference projectRef) {
        Integer orgId = null;
        if (projectRef instanceof OrgProjectReference) {
            orgId = ((OrgProjectReference) projectRef).getOrgId();
        }
        // This fast path reads the cache without taking the lock. A hit still falls through to the
        // search if the file cannot be fetched or the fetch throws.
        String twId = pathByName.get(projectRef.getProjectId());
        if (twId != null) {
            try {
                File projFile = useLocal
                        ? ServerCommFacade.getInstance()
                                .getFileCached(fileStore, twId, orgId, new String[1])
                        : ServerCommFacade.getInstance()
                                .getFileUncached(fileStore, twId, orgId, new String[1]);
                if (projFile != null) {
                    return projFile.getAbsolutePath();
                }
            } catch (PersistentException e) {
                ErrorLogger.log(e);
            }
        }
        synchronized(pathByName) {
            String refName = projectRef.getFilePath();
            // Narrows the reference to a bare project name, so "models/Shop.vpp" becomes "Shop". A
            // slash at index 0 is kept, so "/Shop.vpp" gives "/Shop".
            if (refName.endsWith(".vpp")) {
                refName = refName.substring(0, refName.length() - 4);
                int slash = refName.lastIndexOf('/');
                if (slash > 0) {
                    refName = refName.substring(slash + 1);
                }
                // try to match exact name
                try {
                    TWProjectCriteria criteria = new TWProjectCriteria();
                    criteria.Deleted.eq(false);
                    criteria.Name.eq(refName);
                    String filePath = findProject(projectRef.getProjectId(), orgId, criteria);
                    if (filePath != null) {
                        return filePath;
                    }
                } catch (PersistentException e) {
                    ErrorLogger.log(e);
                }
            }
            // do a full search
            try {
                TWProjectCriteria criteria = new TWProjectCriteria();
                criteria.Deleted.eq(false);
                return findProject(projectRef.getProjectId(), orgId, criteria);
            } catch (PersistentException e) {
                ErrorLogger.log(e);
            }
            return null;
        }
    }

    /**
     * Returns the first listed project whose index id equals projectName. Projects whose TW id is
     * already cached are skipped. Every other opened index is cached even when it does not match,
     * so later calls for those ids take the fast path.
     */
    private String findProject(String projectName, Integer orgId,
            TWProjectCriteria criteria) {
        TWProject[] projs = criteria.listTWProject();
        if (projs != null && projs.length > 0) {
            for (TWProject proj : projs) {
                if (pathByName.values().contains(proj.getTwId())) {
                    continue;
                }
                try {
                    File projFile = useLocal
                            ? ServerCommFacade.getInstance()
                                    .getFileCached(fileStore, proj.getTwId(), orgId, new String[1])
                            : ServerCommFacade.getInstance()
                                    .getFileUncached(fileStore, proj.getTwId(), orgId, new String[1]);
                    if (projFile != null) {
                        DependencyIndex index = DependencyIndex.open(projFile, true, false);
                        try {
                            String index_name = index.getProjectInfo().getId();
                            pathByName.put(index_name, proj.getTwId());
                            if (index_name.equals(projectName)) {
                                return projFile.getAbsolutePath();
                            }
                        } finally {
                            // Closed in finally so the index is released even when reading its
                            // project info throws.
                            index.close();
                        }
                    }
                } catch (PersistentException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return null;
    }

    @Override
    public void releaseProjectPath(ProjectReference projectRef) {
    }
    
}
