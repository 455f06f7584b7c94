/*
 * Turns identifiers into merge sources (a branch or a project) and runs persistence queries scoped
 * to such a source: project revisions, file infos and their revisions, user and group links,
 * publisher viewers and branch access. Most source-scoped queries take the same fork: if the
 * source has a branch, the branch's TwId constrains the criteria, otherwise the project's TwId
 * does. Lookups called with write=true re-read the found entity under a pessimistic write lock, so
 * they need an open session and transaction. The class has no fields, and every method is static.
 */
package app.project;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoCriteria;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionCriteria;
import com.vp.vpserver.server.model.TWPermissionCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerCriteria;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.LockMode;
import org.orm.PersistentSession;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.task.PermissionCriteriaFilter;
import app.task.UserTwIdPermission;
import app.task.LookupHelper;
import app.teamwork.SamlLoginHandler;
import app.checkin.DirectoryLoginService;
import app.bootstrap.TeamworkServerConfig;

/**
 * Collection of query helpers for the versioning repository.
 */
public class ProjectLookup {

    /**
     * Locates the source with the given TwId. Tried in order: branch by
     * its TwId, project by its TwId.
     *
     * @param twId  unified identifier of the source
     * @param write whether the resolved source should be locked for update
     * @return the matching source or null
     * @throws PersistentException Hibernate error
     */
    public static MergeSource findTarget(String twId, boolean write) throws PersistentException {
        // The branch is tried first, so a TwId that matched both a branch and a project resolves
        // to the branch. With write=true, only the entity that is found gets locked.
        TWBranch branch = loadBranch(twId, write);
        if (branch != null) {
            return createSource(branch);
        }
        TWProject project = loadProject(twId, write);
        if (project != null) {
            return createSource(project);
        }
        return null;
    }

    /**
     * Returns null, and takes no lock, when no project has this TwId. With write=true the found
     * project is refreshed with PESSIMISTIC_WRITE, which re-reads its row with a write lock held
     * until the transaction ends. Later changes therefore start from the database state, and
     * competing writers wait.
     */
    public static TWProject loadProject(String twId, boolean write) throws PersistentException {
        TWProject project = TWProjectDAO.loadByTwId(twId);
        if (write && project != null) {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            session.refresh(project, LockMode.PESSIMISTIC_WRITE);
        }
        return project;
    }

    /**
     * Mirrors loadProject for branches: null when absent, and a pessimistic write lock on the
     * re-read row only when write is true and a branch was found.
     */
    public static TWBranch loadBranch(String twId, boolean write) throws PersistentException {
        TWBranch branch = TWBranchDAO.loadByTwId(twId);
        if (write && branch != null) {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            session.refresh(branch, LockMode.PESSIMISTIC_WRITE);
        }
        return branch;
    }

    /**
     * Prefers the project when both are given, which is the reverse of the order findTarget uses.
     * Returns null only when both arguments are null.
     */
    public static MergeSource targetOf(TWProject project, TWBranch branch) {
        if (project != null) {
            return createSource(project);
        }
        if (branch != null) {
            return createSource(branch);
        }
        return null;
    }

    public static MergeSource forProject(TWProject project) {
        return createSource(project);
    }

    public static MergeSource forBranch(TWBranch branch) {
        return createSource(branch);
    }

    /**
     * Same lookup as findTarget, including the branch-before-project order and the optional lock.
     */
    public static MergeSource loadSource(String twId, boolean write) throws PersistentException {
        return findTarget(twId, write);
    }

    public static MergeSource createSource(TWProject project) {
        return new ProjectMergeSource(project);
    }

    public static MergeSource createSource(TWBranch branch) {
        return new BranchMergeSource(branch);
    }

    /**
     * Uses the source's own version as the revision to translate.
     */
    public static int currentRevision(MergeSource source) throws PersistentException {
        return currentRevision(source, source.getVersion());
    }

    /**
     * Translates a source Revision into the VppRevision stored on the matching project revision
     * row. If no row matches, the revision number itself is returned. For example, with revision 0
     * and a source version of 7, the query looks for Revision 7: if that row has VppRevision 12
     * the result is 12, and if there is no row the result is 7.
     */
    public static int currentRevision(MergeSource source, int revision) throws PersistentException {
        TWProjectRevisionCriteria tWProjectRevisionCriteria = new TWProjectRevisionCriteria();
        tWProjectRevisionCriteria.setMaxResults(1);
        if (source.getBranch() != null) {
            tWProjectRevisionCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
        } else {
            tWProjectRevisionCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
        }
        // The fallback runs before the Revision filter is added, so a revision below 1 queries the
        // source's version rather than 0.
        if (revision < 1) {
            revision = source.getVersion();
        }
        tWProjectRevisionCriteria.Revision.eq(revision);
        TWProjectRevision[] tWProjectRevisions = tWProjectRevisionCriteria.listTWProjectRevision();
        if (tWProjectRevisions.length < 1) {
            return revision;
        }
        return tWProjectRevisions[0].getVppRevision();
    }

    /**
     * Looks up project revision rows whose VppRevision equals the argument, with the TwId taken
     * from source.getTwId2() for both the branch and the project filter. Ascending Revision order
     * with at most one result picks the lowest Revision when several rows share a VppRevision. The
     * result is that row's check-in time as a long from getTime(), or -1 when no row matches.
     */
    public static long checkInTimeOf(MergeSource source, int vppRevision) throws PersistentException {
        TWProjectRevisionCriteria tWProjectRevisionCriteria = new TWProjectRevisionCriteria();
        tWProjectRevisionCriteria.setMaxResults(1);
        String twId = source.getTwId2();
        if (source.getBranch() != null) {
            tWProjectRevisionCriteria.createTWBranchCriteria().TwId.eq(twId);
        } else {
            tWProjectRevisionCriteria.createTWProjectCriteria().TwId.eq(twId);
        }
        tWProjectRevisionCriteria.Revision.order(true);
        tWProjectRevisionCriteria.VppRevision.eq(vppRevision);
        TWProjectRevision[] tWProjectRevisions = tWProjectRevisionCriteria.listTWProjectRevision();
        if (tWProjectRevisions.length < 1) {
            return -1;
        }
        return tWProjectRevisions[0].getCheckInTime().getTime();
    }

    /**
     * Root entries are those with no current parent. The result is not ordered.
     */
    public static TWFileInfo[] rootFiles(MergeSource source) throws PersistentException {
        TWFileInfoCriteria tWFileInfoCriteria = new TWFileInfoCriteria();
        if (source.getBranch() != null) {
            tWFileInfoCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
        } else {
            tWFileInfoCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
        }
        tWFileInfoCriteria.currentParentId.isNull();
        return tWFileInfoCriteria.listTWFileInfo();
    }

    /**
     * Walks the path one segment at a time: each segment is looked up by name under the previous
     * segment's id, so {"a", "b"} first finds "a" at the root of the source, then "b" whose current
     * parent is "a". Returns the chain from first to last segment, or null as soon as a segment is
     * missing.
     */
    public static TWFileInfo[] findFilePath(MergeSource source, String[] token) throws PersistentException {
        // A null parentId marks the first pass. After each hit it holds the id of the entry just
        // found, which scopes the next segment.
        Integer parentId = null;
        List l = new ArrayList(token.length);
        for (int i = 0; i < token.length; i++) {
            TWFileInfoCriteria tWFileInfoCriteria = new TWFileInfoCriteria();
            if (source.getBranch() != null) {
                tWFileInfoCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
            } else {
                tWFileInfoCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
            }
            tWFileInfoCriteria.CurrentName.eq(token[i]);
            // The first segment must be a root entry with no current parent; later segments are
            // tied to their parent.
            if (parentId != null) {
                tWFileInfoCriteria.createCurrentParentCriteria().Id.eq(parentId);
            } else {
                tWFileInfoCriteria.currentParentId.isNull();
            }
            // With at most one row fetched, the unique lookup gets a single result even if two
            // entries share a name under the same parent; which one is returned is unspecified.
            tWFileInfoCriteria.setMaxResults(1);
            TWFileInfo tWFileInfo = tWFileInfoCriteria.uniqueTWFileInfo();
            if (tWFileInfo == null) {
                return null;
            }
            parentId = tWFileInfo.getId();
            l.add(tWFileInfo);
        }
        // An empty token array never enters the loop and yields null, not an empty array.
        return l.size() > 0 ? (TWFileInfo[]) l.toArray(new TWFileInfo[l.size()]) : null;
    }

    /**
     * Finds the file info for the given unified identifier.
     *
     * @param TwId   unified identifier
     * @param source versioning source
     * @return unique file info or null
     * @throws PersistentException Hibernate error
     */
    public static TWFileInfo findFileById(String TwId, MergeSource source) throws PersistentException {
        boolean branches = source.getBranch() != null;
        TWFileInfoCriteria tWFileInfoCriteria = new TWFileInfoCriteria();
        if (branches) {
            tWFileInfoCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
        } else {
            tWFileInfoCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
        }
        // Only the first row is kept. If the TwId occurs more than once within the source, which
        // row is returned is unspecified.
        tWFileInfoCriteria.setMaxResults(1);
        tWFileInfoCriteria.TwId.eq(TwId);
        TWFileInfo[] files = tWFileInfoCriteria.listTWFileInfo();
        if (files == null || files.length <= 0) {
            return null;
        }
        return files[0];
    }

    /**
     * Returns all file infos in the source whose TwId is in ids, concatenated in batch order. A
     * TwId repeated in different batches can appear more than once in the result.
     */
    public static TWFileInfo[] findFilesById(String[] ids, MergeSource source) throws PersistentException {
        // query in batches to keep each IN list small
        int maxBatch = 950;
        // Exactly 950 ids still go as a single query. As an example, 2000 ids are split into
        // batches of 950, 950 and 100: start is 0, 950 and 1900, and part is min(2000 - start,
        // 950).
        if (ids.length <= maxBatch) {
            return queryFilesById(ids, source);
        }
        List l = new ArrayList();
        for (int start = 0; start < ids.length; start += maxBatch) {
            int part = Math.min(ids.length - start, maxBatch);
            String[] copy = new String[part];
            System.arraycopy(ids, start, copy, 0, part);
            TWFileInfo[] files = queryFilesById(copy, source);
            for (int i = 0; i < files.length; i++) {
                l.add(files[i]);
            }
        }
        return (TWFileInfo[]) l.toArray(new TWFileInfo[l.size()]);
    }

    /**
     * Runs a single IN query with no size limit, so callers with large arrays go through
     * findFilesById.
     */
    private static TWFileInfo[] queryFilesById(String[] ids, MergeSource source) throws PersistentException {
        boolean branches = source.getBranch() != null;
        TWFileInfoCriteria tWFileInfoCriteria = new TWFileInfoCriteria();
        if (branches) {
            tWFileInfoCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
        } else {
            tWFileInfoCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
        }
        tWFileInfoCriteria.TwId.in(ids);
        return tWFileInfoCriteria.listTWFileInfo();
    }

    /**
     * Matches on the file revision's own Revision field, not on the project revision it belongs
     * to. Returns the first match or null.
     */
    public static TWFileRevision findFileRevision(int fileInfoId, int revision) throws PersistentException {
        TWFileRevisionCriteria tWFileRevisionCriteria = new TWFileRevisionCriteria();
        tWFileRevisionCriteria.createTWFileInfoCriteria().Id.eq(fileInfoId);
        tWFileRevisionCriteria.Revision.eq(revision);
        tWFileRevisionCriteria.setMaxResults(1);
        TWFileRevision[] TWFileRevisions = tWFileRevisionCriteria.listTWFileRevision();
        if (TWFileRevisions != null && TWFileRevisions.length > 0) {
            return TWFileRevisions[0];
        }
        return null;
    }

    /**
     * Here, side is compared to the Revision of the linked project revision, not to the file
     * revision's own number. All matches are returned.
     */
    public static TWFileRevision[] listFileRevisions(Integer fileInfoId, int side) throws PersistentException {
        TWFileRevisionCriteria tWFileRevisionCriteria = new TWFileRevisionCriteria();
        tWFileRevisionCriteria.createTWFileInfoCriteria().Id.eq(fileInfoId);
        tWFileRevisionCriteria.createTWProjectRevisionCriteria().Revision.eq(side);
        return tWFileRevisionCriteria.listTWFileRevision();
    }

    /**
     * Returns the newest revision of the file at or before the given project revision. For
     * example, if the file has revisions at project revisions 3, 5 and 9, asking for 6 yields the
     * one at 5, and asking for 2 yields null.
     */
    public static TWFileRevision latestRevisionAtOrBefore(Integer fileInfoId, int revision) throws PersistentException {
        TWFileRevisionCriteria tWFileRevisionCriteria = new TWFileRevisionCriteria();
        tWFileRevisionCriteria.createTWFileInfoCriteria().Id.eq(fileInfoId);
        TWProjectRevisionCriteria tWProjectRevisionCriteria = tWFileRevisionCriteria.createTWProjectRevisionCriteria();
        tWProjectRevisionCriteria.Revision.le(revision);
        tWProjectRevisionCriteria.Revision.order(false);
        // MANUAL flush mode keeps this query from flushing pending session changes first, so
        // unflushed edits in the current session are not visible to it.
        tWFileRevisionCriteria.setFlushMode(FlushMode.MANUAL);
        tWFileRevisionCriteria.setMaxResults(1);
        return tWFileRevisionCriteria.uniqueTWFileRevision();
    }

    /**
     * A minimum of 0 with the strict greater-than filter returns every revision numbered 1 or
     * higher.
     */
    public static TWFileRevision[] fileRevisionsOf(String fileTwId, MergeSource source) throws PersistentException {
        return listRevisionsSince(fileTwId, source, 0);
    }

    /**
     * Scoping goes through the file info, and Revision is the file revision's own number, compared
     * strictly (gt). The result is not ordered.
     */
    public static TWFileRevision[] listRevisionsSince(String fileTwId, MergeSource source, int minRevision) throws PersistentException {
        boolean branches = source.getBranch() != null;
        TWFileRevisionCriteria tWFileRevisionCriteria = new TWFileRevisionCriteria();
        TWFileInfoCriteria tWFileInfoCriteria = tWFileRevisionCriteria.createTWFileInfoCriteria();
        if (branches) {
            tWFileInfoCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
        } else {
            tWFileInfoCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
        }
        tWFileInfoCriteria.TwId.eq(fileTwId);
        tWFileRevisionCriteria.Revision.gt(minRevision);
        return tWFileRevisionCriteria.listTWFileRevision();
    }

    /**
     * Returns every file info in the source, whatever its depth in the tree.
     */
    public static TWFileInfo[] listFiles(MergeSource source) throws PersistentException {
        boolean branches = source.getBranch() != null;
        TWFileInfoCriteria tWFileInfoCriteria = new TWFileInfoCriteria();
        if (branches) {
            tWFileInfoCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
        } else {
            tWFileInfoCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
        }
        return tWFileInfoCriteria.listTWFileInfo();
    }

    /**
     * A null or empty array returns an empty array without querying. Unlike findFilesById, the
     * whole array goes into one IN list with no batching.
     */
    public static TWFileInfo[] findFilesByIds(MergeSource source, String twIds[]) throws PersistentException {
        if (twIds == null || twIds.length == 0) {
            return new TWFileInfo[0];
        }
        boolean branches = source.getBranch() != null;
        TWFileInfoCriteria tWFileInfoCriteria = new TWFileInfoCriteria();
        if (branches) {
            tWFileInfoCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
        } else {
            tWFileInfoCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
        }
        tWFileInfoCriteria.TwId.in(twIds);
        return tWFileInfoCriteria.listTWFileInfo();
    }

    /**
     * Scopes only by the project's TwId, with no branch fork.
     */
    public static TWFileInfo[] listFilesOf(TWProject project) throws PersistentException {
        TWFileInfoCriteria tWFileInfoCriteria = new TWFileInfoCriteria();
        tWFileInfoCriteria.createTWProjectCriteria().TwId.eq(project.getTwId());
        return tWFileInfoCriteria.listTWFileInfo();
    }

    /**
     * The source filter sits on the project revision, not on the file info. The result is
     * therefore every file revision recorded in that project or branch revision.
     */
    public static TWFileRevision[] listFileRevisionsAtRevision(MergeSource source, int revision) throws PersistentException {
        TWFileRevisionCriteria tWFileRevisionCriteria = new TWFileRevisionCriteria();
        TWProjectRevisionCriteria tWProjectRevisionCriteria = tWFileRevisionCriteria.createTWProjectRevisionCriteria();
        tWProjectRevisionCriteria.Revision.eq(revision);
        if (source.getBranch() != null) {
            tWProjectRevisionCriteria.createTWBranchCriteria().TwId.eq(source.getBranch().getTwId());
        } else {
            tWProjectRevisionCriteria.createTWProjectCriteria().TwId.eq(source.getProject().getTwId());
        }
        return tWFileRevisionCriteria.listTWFileRevision();
    }

    /**
     * Builds an HQL query that maps each file TwId to the highest file revision Revision in the
     * source. For example, a file with revisions 1, 4 and 2 maps to 4. The inner join leaves out
     * files with no revisions. The source TwId is bound as a named parameter. The default
     * organization id is appended as a literal to the filters on the revision, the file info and
     * the branch or project.
     */
    public static Map<String, Integer> fileLatestRevisions(MergeSource source) throws PersistentException {
        Map<String, Integer> map = new HashMap<String, Integer>();
        boolean branches = source.getBranch() != null;
        String sourceTwId = branches ? source.getBranch().getTwId() : source.getProject().getTwId();
        StringBuilder hql = new StringBuilder();
        hql.append("select info.").append("TwId");
        hql.append(", max(rev.").append("Revision").append(")");
        hql.append(" from ").append(TWFileRevision.class.getName()).append(" rev");
        hql.append(" inner join rev.").append("tWFileInfo").append(" info");
        if (branches) {
            hql.append(" inner join info.").append("tWBranch").append(" branch");
            hql.append(" where branch.").append("TwId").append(" = :sourceTwId");
            hql.append(" and branch.").append("orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
        } else {
            hql.append(" inner join info.").append("tWProject").append(" project");
            hql.append(" where project.").append("TwId").append(" = :sourceTwId");
            hql.append(" and project.").append("orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
        }
        hql.append(" and rev.").append("orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
        hql.append(" and info.").append("orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
        hql.append(" group by info.").append("TwId");
        PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
        // Each row is an array of the TwId and the max value. The max is read through Number, so
        // the value is converted whether the query returns it as an Integer or a Long.
        List list = session.createQuery(hql.toString()).setParameter("sourceTwId", sourceTwId).list();
        for (Object o : list) {
            Object[] row = (Object[]) o;
            map.put((String) row[0], ((Number) row[1]).intValue());
        }
        return map;
    }

    /**
     * Returns the first link between the user and the project, or null. The criteria joins both
     * sides by TwId.
     */
    public static VPUser_TWProject findUserProjectLink(String userTwId, String projectTwId) throws PersistentException {
        VPUser_TWProjectCriteria vPUser_TWProjectCriteria = new VPUser_TWProjectCriteria();
        vPUser_TWProjectCriteria.createVPUserCriteria().TwId.eq(userTwId);
        vPUser_TWProjectCriteria.createTWProjectCriteria().TwId.eq(projectTwId);
        vPUser_TWProjectCriteria.setMaxResults(1);
        VPUser_TWProject[] VPUser_TWProjects = vPUser_TWProjectCriteria.listVPUser_TWProject();
        if (VPUser_TWProjects != null && VPUser_TWProjects.length > 0) {
            return VPUser_TWProjects[0];
        }
        return null;
    }

    /**
     * Same as findUserProjectLink, but the link is matched through its branch instead of its
     * project.
     */
    public static VPUser_TWProject findUserBranchLink(String userTwId, String branchTwId) throws PersistentException {
        VPUser_TWProjectCriteria vPUser_TWProjectCriteria = new VPUser_TWProjectCriteria();
        vPUser_TWProjectCriteria.createVPUserCriteria().TwId.eq(userTwId);
        vPUser_TWProjectCriteria.createTWBranchCriteria().TwId.eq(branchTwId);
        vPUser_TWProjectCriteria.setMaxResults(1);
        VPUser_TWProject[] vPUser_TWProjects = vPUser_TWProjectCriteria.listVPUser_TWProject();
        if (vPUser_TWProjects != null && vPUser_TWProjects.length > 0) {
            return vPUser_TWProjects[0];
        }
        return null;
    }

    /**
     * Matches links of every group that contains the user. A link with getUpdateProject() true is
     * preferred. Otherwise the first row is returned, and its order is unspecified. For example,
     * if the user belongs to group A, whose link lacks the flag, and group B, whose link has it,
     * B's link is returned.
     */
    public static VPUserGroup_TWProject findUserGroupProjectLink(String userTwId, String projectTwId) throws PersistentException {
        VPUserGroup_TWProjectCriteria vPUserGroup_TWProjectCriteria = new VPUserGroup_TWProjectCriteria();
        vPUserGroup_TWProjectCriteria.createVPUserGroupCriteria().createUsersCriteria().TwId.eq(userTwId);
        vPUserGroup_TWProjectCriteria.createTWProjectCriteria().TwId.eq(projectTwId);
        VPUserGroup_TWProject[] VPUserGroup_TWProjects = vPUserGroup_TWProjectCriteria.listVPUserGroup_TWProject();
        if (VPUserGroup_TWProjects != null && VPUserGroup_TWProjects.length > 0) {
            for (VPUserGroup_TWProject link : VPUserGroup_TWProjects) {
                if (link.getUpdateProject()) {
                    return link;
                }
            }
            return VPUserGroup_TWProjects[0];
        }
        return null;
    }

    /**
     * Branch counterpart of findUserGroupProjectLink, with the same preference for links that have
     * the update flag.
     */
    public static VPUserGroup_TWProject findUserGroupBranchLink(String userTwId, String branchTwId) throws PersistentException {
        VPUserGroup_TWProjectCriteria vPUserGroup_TWProjectCriteria = new VPUserGroup_TWProjectCriteria();
        vPUserGroup_TWProjectCriteria.createVPUserGroupCriteria().createUsersCriteria().TwId.eq(userTwId);
        vPUserGroup_TWProjectCriteria.createTWBranchCriteria().TwId.eq(branchTwId);
        VPUserGroup_TWProject[] VPUserGroup_TWProjects = vPUserGroup_TWProjectCriteria.listVPUserGroup_TWProject();
        if (VPUserGroup_TWProjects != null && VPUserGroup_TWProjects.length > 0) {
            for (VPUserGroup_TWProject link : VPUserGroup_TWProjects) {
                if (link.getUpdateProject()) {
                    return link;
                }
            }
            return VPUserGroup_TWProjects[0];
        }
        return null;
    }

    public static VPUser findUserByEmail(String email) throws PersistentException {
        // A null configuration flag counts as off. Directory mode is also turned on when
        // DirectoryLoginService reports a directory configured.
        Boolean configLdap = TeamworkServerConfig.getModule().getLdapAuthentication();
        boolean ldap = (configLdap != null && configLdap) || DirectoryLoginService.isDirectoryConfigured();
        VPUserCriteria vPUserCriteria = new VPUserCriteria();
        // The email is compared case-insensitively on the user's info entity.
        vPUserCriteria.createInfoCriteria().add(Restrictions.eq("email", email).ignoreCase());
        // In directory mode only users with LdapAuthentication true are matched. Otherwise only
        // users with no LdapDN are matched, with a further restriction applied by
        // SamlLoginHandler.restrictToIdP. The result is null when no user matches.
        if (ldap) {
            vPUserCriteria.LdapAuthentication.eq(ldap);
        } else {
            vPUserCriteria.LdapDN.isNull();
            SamlLoginHandler.restrictToIdP(vPUserCriteria);
        }
        return vPUserCriteria.uniqueVPUser();
    }

    /**
     * Returns the first user with the TwId, or null.
     */
    public static VPUser findUserByTwId(String userTwId) throws PersistentException {
        VPUserCriteria vPUserCriteria = new VPUserCriteria();
        vPUserCriteria.TwId.eq(userTwId);
        vPUserCriteria.setMaxResults(1);
        VPUser[] vpUsers = vPUserCriteria.listVPUser();
        if (vpUsers != null && vpUsers.length > 0) {
            return vpUsers[0];
        }
        return null;
    }

    /**
     * Returns the first group with the TwId, or null.
     */
    public static VPUserGroup findGroupByTwId(String groupTwId) throws PersistentException {
        VPUserGroupCriteria vPUserGroupCriteria = new VPUserGroupCriteria();
        vPUserGroupCriteria.TwId.eq(groupTwId);
        vPUserGroupCriteria.setMaxResults(1);
        VPUserGroup[] vPUserGroups = vPUserGroupCriteria.listVPUserGroup();
        if (vPUserGroups != null && vPUserGroups.length > 0) {
            return vPUserGroups[0];
        }
        return null;
    }

    /**
     * Returns the project's branches sorted by BranchName ascending.
     */
    public static TWBranch[] listBranches(TWProject project) throws PersistentException {
        TWBranchCriteria twBranchCriteria = new TWBranchCriteria();
        twBranchCriteria.tWProjectId.eq(project.getId());
        twBranchCriteria.BranchName.order(true);
        return twBranchCriteria.listTWBranch();
    }

    /**
     * Loads the branches of all given projects in one IN query and groups them by project id. Each
     * list keeps BranchName order because rows arrive sorted and are appended in turn. Projects
     * without branches get no key. An empty array returns an empty map without querying.
     */
    public static Map<Integer, List<TWBranch>> branchesByProject(TWProject[] projects) throws PersistentException {
        final Map<Integer, List<TWBranch>> map = new HashMap<Integer, List<TWBranch>>();
        if (projects.length > 0) {
            int[] projectIds = new int[projects.length];
            for (int i = 0; i < projectIds.length; i++) {
                projectIds[i] = projects[i].getId();
            }
            TWBranchCriteria criteria = new TWBranchCriteria();
            criteria.tWProjectId.in(projectIds);
            criteria.BranchName.order(true);
            // fetch parent projects
            criteria.tWProject.setFetchMode(FetchMode.JOIN);
            TWBranch[] branches = criteria.listTWBranch();
            for (TWBranch b : branches) {
                int projectId = b.gettWProject().getId();
                List<TWBranch> list = map.get(projectId);
                if (list == null) {
                    list = new ArrayList();
                    map.put(projectId, list);
                }
                list.add(b);
            }
        }
        return map;
    }

    /**
     * Collects the ids of branches linked to the user directly, plus those linked to any group
     * that contains the user. The set removes ids found both ways. Folder permissions are not
     * checked here. The result has the shape of the branchIdsByUser argument of
     * accessibleBranches.
     */
    public static Set<Integer> accessibleBranchIds(VPUser user) throws PersistentException {
        Set<Integer> result = new HashSet<Integer>();
        VPUser_TWProjectCriteria tWProjectCriteria = new VPUser_TWProjectCriteria();
        tWProjectCriteria.vPUserId.eq(user.getId());
        tWProjectCriteria.tWBranchId.isNotNull();
        tWProjectCriteria.setProjection(Projections.property("tWBranch.Id"));
        List<Number> list = (List<Number>) tWProjectCriteria.list();
        for (Number n : list) {
            result.add(n.intValue());
        }
        VPUserGroup_TWProjectCriteria tWProjectCriteria2 = new VPUserGroup_TWProjectCriteria();
        tWProjectCriteria2.createVPUserGroupCriteria().createUsersCriteria().Id.eq(user.getId());
        tWProjectCriteria2.tWBranchId.isNotNull();
        tWProjectCriteria2.setProjection(Projections.property("tWBranch.Id"));
        list = (List<Number>) tWProjectCriteria2.list();
        for (Number n : list) {
            result.add(n.intValue());
        }
        return result;
    }

    /**
     * Takes the candidate branches from projectBranches when it is given, or else queries them in
     * name order. If the user or one of its groups has a folder-wide permission on the project's
     * folder or one of its ancestors, all candidates are returned. Otherwise candidates are
     * filtered by branchIdsByUser when supplied, or by direct and group branch links. The result
     * keeps the candidates' order.
     */
    public static TWBranch[] accessibleBranches(TWProject project, VPUser user, Map<Integer, List<TWBranch>> projectBranches,
                                                Set<Integer> branchIdsByUser) throws PersistentException {
        TWBranch[] branches;
        if (projectBranches != null) {
            List<TWBranch> list = projectBranches.get(project.getId());
            // When a map is supplied, a project missing from it counts as having no branches, and
            // no fallback query runs.
            if (list == null || list.isEmpty()) {
                return new TWBranch[0];
            }
            branches = list.toArray(new TWBranch[list.size()]);
        } else {
            TWBranchCriteria twBranchCriteria = new TWBranchCriteria();
            twBranchCriteria.tWProjectId.eq(project.getId());
            twBranchCriteria.BranchName.order(true);
            branches = twBranchCriteria.listTWBranch();
            if (branches.length == 0) {
                return branches;
            }
        }
        TWProjectFolder root = project.getProjectFolder();
        if (root != null) {
            // a folder-level permission for the user or one of its groups grants every branch
            int[] folderAncestorIds = LookupHelper.collectFolderAncestorIds(root.getId());
            PermissionCriteriaFilter userFilter = new UserTwIdPermission(user.getTwId());
            // Pass 0 looks for rows for the user itself, with a null group. Pass 1 applies the
            // filter's restrictUserIdIn to the group column, and the user column must be null. The
            // first pass that finds a row ends the method.
            for (int i = 0; i < 2; i++) {
                TWPermissionCriteria permCriteria = new TWPermissionCriteria();
                if (i == 0) {
                    userFilter.restrictUserIdEq(permCriteria.userTwId);
                    permCriteria.groupTwId.isNull();
                } else {
                    userFilter.restrictUserIdIn(permCriteria.groupTwId);
                    permCriteria.userTwId.isNull();
                }
                permCriteria.folderId.in(folderAncestorIds);
                // Permissions tied to a specific project or branch do not count as folder-wide
                // grants here.
                permCriteria.projectTwId.isNull();
                permCriteria.branchTwId.isNull();
                permCriteria.setProjection(Projections.property("Id"));
                if (permCriteria.list().size() > 0) {
                    // no more constraints needed
                    return branches;
                }
            }
        }
        List<TWBranch> list = new ArrayList(branches.length);
        // A precomputed id set avoids the per-branch queries below. It is trusted as is, so ids in
        // it that belong to other projects have no effect.
        if (branchIdsByUser != null) {
            for (TWBranch branch : branches) {
                if (branchIdsByUser.contains(branch.getId())) {
                    list.add(branch);
                }
            }
            return list.toArray(new TWBranch[list.size()]);
        }
        // test each branch
        if (branches.length > 0) {
            int[] branchIds = new int[branches.length];
            for (int i = 0; i < branches.length; i++) {
                branchIds[i] = branches[i].getId();
            }
            Set<Integer> branchesByUser = new HashSet<Integer>();
            // try branch by user
            VPUser_TWProjectCriteria tWProjectCriteria = new VPUser_TWProjectCriteria();
            tWProjectCriteria.tWBranchId.in(branchIds);
            tWProjectCriteria.vPUserId.eq(user.getId());
            tWProjectCriteria.setProjection(Projections.property("tWBranch.Id"));
            List<Number> accessible = (List<Number>) tWProjectCriteria.list();
            for (Number n : accessible) {
                branchesByUser.add(n.intValue());
            }
            // try branch by group
            if (branchesByUser.size() < branches.length) {
                VPUserGroup_TWProjectCriteria tWProjectCriteria2 = new VPUserGroup_TWProjectCriteria();
                tWProjectCriteria2.tWBranchId.in(branchIds);
                tWProjectCriteria2.createVPUserGroupCriteria().createUsersCriteria().Id.eq(user.getId());
                tWProjectCriteria2.setProjection(Projections.property("tWBranch.Id"));
                accessible = (List<Number>) tWProjectCriteria2.list();
                for (Number n : accessible) {
                    branchesByUser.add(n.intValue());
                }
            }
            // When every candidate is covered, all branches are copied in order. Otherwise only
            // the linked ones are kept, still in name order.
            if (branchesByUser.size() >= branches.length) {
                for (TWBranch branch : branches) {
                    list.add(branch);
                }
            } else {
                for (TWBranch branch : branches) {
                    if (branchesByUser.contains(branch.getId())) {
                        list.add(branch);
                    }
                }
            }
        }
        return list.toArray(new TWBranch[list.size()]);
    }

    /**
     * The origin is matched against the viewer user's TwId and twId against the project's TwId.
     * Returns the first match or null.
     */
    public static TWPublisherViewer findPublisherViewer(String origin, String twId) throws PersistentException {
        TWPublisherViewerCriteria tWPublisherViewerCriteria = new TWPublisherViewerCriteria();
        tWPublisherViewerCriteria.createProjectCriteria().TwId.eq(twId);
        tWPublisherViewerCriteria.createUserCriteria().TwId.eq(origin);
        TWPublisherViewer[] viewers = tWPublisherViewerCriteria.listTWPublisherViewer();
        if (viewers.length > 0) {
            return viewers[0];
        }
        return null;
    }

    /**
     * Matches through membership of the user in the viewer group, using the same argument roles as
     * findPublisherViewer.
     */
    public static TWPublisherGroupViewer findPublisherGroupViewer(String origin, String twId) throws PersistentException {
        TWPublisherGroupViewerCriteria tWPublisherGroupViewerCriteria = new TWPublisherGroupViewerCriteria();
        tWPublisherGroupViewerCriteria.createProjectCriteria().TwId.eq(twId);
        tWPublisherGroupViewerCriteria.createUserGroupCriteria().createUsersCriteria().TwId.eq(origin);
        TWPublisherGroupViewer[] viewers = tWPublisherGroupViewerCriteria.listTWPublisherGroupViewer();
        if (viewers.length > 0) {
            return viewers[0];
        }
        return null;
    }

    /**
     * Returns only direct children, sorted on Directory in descending order; the order among
     * entries with equal values is unspecified. No source scope is needed, because the parent id
     * already fixes the tree.
     */
    public static TWFileInfo[] listChildFiles(TWFileInfo fileInfo) throws PersistentException {
        TWFileInfoCriteria tWFileInfoCriteria = new TWFileInfoCriteria();
        tWFileInfoCriteria.currentParentId.eq(fileInfo.getId());
        tWFileInfoCriteria.Directory.order(false);
        return tWFileInfoCriteria.listTWFileInfo();
    }

    /**
     * The min aggregate returns null when the project has no revisions, and that case is reported
     * as 0.
     */
    public static int lowestRevision(TWProject p) throws PersistentException {
        TWProjectRevisionCriteria criteria = new TWProjectRevisionCriteria();
        criteria.tWProjectId.eq(p.getId());
        criteria.setProjection(Projections.min("Revision"));
        Object result = criteria.uniqueResult();
        return result == null ? 0 : ((Number) result).intValue();
    }

}
