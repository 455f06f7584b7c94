/*
 * Shares the access checks, path handling and merged-revision XML building between the project and
 * branch merge sources. Each check works on the branch when getBranch returns one, and on the
 * parent project otherwise. Subclasses therefore supply only the entity accessors and
 * readProjectDir. buildMergedInfoXml turns the stored merge records of one type into an XML
 * element, which the subclasses load into a MergeInfoBundle.
 */
package app.project;

import com.vp.vpserver.server.model.TWMergedRevisionInfo;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProject;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.checkin.ProjectServiceImpl;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

import util.xml.XmlElement;
import core.xml.XmlParser;

abstract class BaseMergeSource implements MergeSource {

    @Override
    public boolean isParticipant(String userId) throws PersistentException {
        // A branch is checked by its own TwId with the branch flag set; without a branch, the
        // parent project's TwId is checked with the flag cleared.
        String TWId;
        boolean isBranch;
        if (getBranch() != null) {
            TWId = getBranch().getTwId();
            isBranch = true;
        } else {
            TWId = getParentProject().getTwId();
            isBranch = false;
        }
        return ProjectAccess.isAllowedForTwId(ProjectPermission.just_participant, userId, ProjectRef.forTwId(TWId, isBranch));
    }

    @Override
    public boolean isSharedWith(String userId) throws PersistentException {
        TWProject project = getParentProject();
        // Being a publisher viewer of the parent project, directly or through a group, counts as
        // shared at once; the per-diagram sharing query runs only when both lookups return null.
        if (ProjectLookup.findPublisherViewer(userId, project.getTwId()) == null
                && ProjectLookup.findPublisherGroupViewer(userId, project.getTwId()) == null) {
            TWPublishSharedDiagramCriteria crit = new TWPublishSharedDiagramCriteria();
            crit.createSharedToCriteria().createUserCriteria().TwId.eq(userId);
            if (getBranch() != null) {
                crit.createPublishDiagramCriteria().branchId.eq(getBranch().getId());
            } else {
                crit.createPublishDiagramCriteria().projectId.eq(project.getId());
            }

            // The row count projection makes the query return a single count instead of rows. The
            // result is true when at least one published diagram of the branch, or of the project
            // when there is no branch, is shared to the user.
            crit.setProjection(Projections.rowCount());
            List list = crit.list();
            // An empty result list is treated as no sharing.
            if (list.size() > 0) {
                return ((Number) list.get(0)).intValue() > 0;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the user's link record on the branch when there is one, otherwise on the parent
     * project; the group variant below makes the same choice.
     */
    private VPUser_TWProject findUser(String userId) throws PersistentException {
        if (getBranch() != null) {
            return ProjectLookup.findUserBranchLink(userId, getBranch().getTwId());
        } else {
            return ProjectLookup.findUserProjectLink(userId, getParentProject().getTwId());
        }
    }

    private VPUserGroup_TWProject findUserGroup(String userId) throws PersistentException {
        if (getBranch() != null) {
            return ProjectLookup.findUserGroupBranchLink(userId, getBranch().getTwId());
        } else {
            return ProjectLookup.findUserGroupProjectLink(userId, getParentProject().getTwId());
        }
    }

    @Override
    public String getName() {
        return getParentProject().getName();
    }

    @Override
    public String resolvePath(String entityXmlPath) {
        // Relative entity paths are joined onto the directory that the subclass reads from its
        // branch or project.
        return ProjectServiceImpl.joinPath(readProjectDir(), entityXmlPath);
    }

    @Override
    public String getProjectDir() {
        return readProjectDir();
    }

    /**
     * Read project dir from branch or project field.
     */
    protected abstract String readProjectDir();

    @Override
    public int countPublications() throws PersistentException {
        // Passes this source itself, so the lookup can tell a project from a branch through this
        // interface.
        return ProjectLookup.currentRevision(this);
    }

    /**
     * Builds a temp element under the parser root, holding one MergedRevisionInfo child for each
     * record whose type matches. The element belongs to the parser, so callers must load it before
     * disposing the parser. Type 1 records name the branch merged from in their branch link. Type
     * 2 records name either a source project or a source branch, whichever is set.
     */
    protected XmlElement buildMergedInfoXml(XmlParser r, TWMergedRevisionInfo[] infos, int type) {
        XmlElement merProjectEl = r.getRoot().addChild("temp");
        XmlElement merInfo = merProjectEl.addChild("MergedRevisionInfos");
        for (int i = 0; i < infos.length; i++) {
            if (type != infos[i].getType()) {
                continue;
            }
            XmlElement mElement = merInfo.addChild("MergedRevisionInfo");
            if (type == 1) { // project
                mElement.setAttribute("fromProjectId", infos[i].gettWBranch().getTwId());
            } else {
                if (infos[i].gettWProject() != null) {
                    mElement.setAttribute("fromProjectId", infos[i].gettWProject().getTwId());
                } else {
                    mElement.setAttribute("fromProjectId", infos[i].getFromTwBranch().getTwId());
                }
            }
            mElement.setAttribute("revision", infos[i].getRevision());
            mElement.setIntAttribute("lastMergedRevision", infos[i].getLastMergedRevision());
        }
        return merProjectEl;
    }

}
