/*
 * Adapts a stored TWBranch to the BaseMergeSource contract. Version, timestamp, deletion flag,
 * purge count and project directory are read from and written to the branch entity, and the branch
 * is saved through TWBranchDAO. getProject returns null, while getParentProject returns the
 * branch's owning project. Merge history is kept as the branch's TWMergedRevisionInfo records of
 * type 2. buildRevisionInfo turns those records into a MergeInfoBundle, and applyMergeInfo writes
 * a bundle back by updating, creating or deleting them.
 */
package app.project;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWMergedRevisionInfo;
import com.vp.vpserver.server.model.TWMergedRevisionInfoDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.orm.PersistentException;

import core.merge.MergeInfoBundle;
import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

class BranchMergeSource extends BaseMergeSource {

    private final TWBranch branch;

    public BranchMergeSource(TWBranch branch) {
        this.branch = branch;
    }

    @Override
    public TWBranch getBranch() {
        return branch;
    }

    @Override
    public TWProject getProject() {
        // Always null for a branch source. In applyMergeInfo, a looked-up source counts as a
        // project only when this returns non-null; otherwise it is treated as a branch.
        return null;
    }

    @Override
    public int getVersion() {
        return branch.getVersion();
    }

    @Override
    public TWProject getParentProject() {
        return branch.gettWProject();
    }

    @Override
    public String getTwId() {
        return branch.getTwId();
    }

    @Override
    public long getTimestamp() {
        // Converts the branch's Date to epoch milliseconds, and setTimestamp wraps the value back
        // into a Date.
        return branch.getDateTime().getTime();
    }

    @Override
    protected String readProjectDir() {
        return branch.getProjectDir();
    }

    @Override
    public MergeInfoBundle buildRevisionInfo() {
        MergeInfoBundle bundle = new MergeInfoBundle();
        XmlParser r = new XmlParser();
        // Passes every merged-revision record of the branch with type code 2, the same code that
        // applyMergeInfo filters on and assigns.
        XmlElement el = buildMergedInfoXml(r, branch.tWMergedRevisionInfo.toArray(), 2);
        bundle.load(el);
        r.dispose();
        // An empty bundle is returned as null, so callers get null when the branch has no merge
        // history.
        if (!bundle.isEmpty()) {
            return bundle;
        }
        return null;
    }

    @Override
    public boolean isDeleted() {
        return branch.getDelete();
    }

    @Override
    public int getPurgeCount() {
        return branch.getPurgeRepositoryCount();
    }

    @Override
    public void save() throws PersistentException {
        TWBranchDAO.save(branch);
    }

    @Override
    public void setTimestamp(long timeMillis) {
        branch.setDateTime(new Date(timeMillis));
    }

    @Override
    public void setVersion(int version) {
        branch.setVersion(version);
    }


    @Override
    public void applyMergeInfo(MergeInfoBundle bundle) throws PersistentException {
        // Only type-2 records can be matched. Any that are still in origInfos after the bundle
        // loop had no entry in the bundle and are deleted.
        TWMergedRevisionInfo[] allInfos = branch.tWMergedRevisionInfo.toArray();
        ArrayList<TWMergedRevisionInfo> origInfos = new ArrayList<TWMergedRevisionInfo>();
        for (TWMergedRevisionInfo origInfo : allInfos) {
            if (origInfo.getType() == 2) {
                origInfos.add(origInfo);
            }
        }

        MergeInfoBundle mergedInfo = bundle;
        if (mergedInfo != null) {
            XmlParser r = new XmlParser();
            try {
            // Writes the bundle into a scratch XML tree, then reads it back as MergedRevisionInfo
            // elements carrying fromProjectId, revision and lastMergedRevision attributes.
            XmlElement tmp = r.getRoot().addChild("tmp");
            mergedInfo.writeTo(tmp, false);
            XmlElement merInfoPath = tmp.getChild("MergedRevisionInfos", 0);
            for (Iterator it = merInfoPath.getChildren("MergedRevisionInfo"); it.hasNext();) {
                XmlElement mergedRevisionInfo = (XmlElement) it.next();
                String fromProjectId = mergedRevisionInfo.getAttribute("fromProjectId");
                String revision = mergedRevisionInfo.getAttribute("revision");
                int lastMergedRevision = 0;
                // A missing lastMergedRevision attribute leaves the value at 0.
                if (mergedRevisionInfo.hasAttribute("lastMergedRevision"))
                    lastMergedRevision = mergedRevisionInfo.getIntAttribute("lastMergedRevision");

                TWMergedRevisionInfo targetInfo = null;
                for (TWMergedRevisionInfo origInfo : origInfos) {
                    String id;
                    // A record points to either a source project or a source branch, and the twId
                    // of whichever one is set is compared with fromProjectId.
                    if (origInfo.gettWProject() != null) {
                        id = origInfo.gettWProject().getTwId();
                    } else {
                        id = origInfo.getFromTwBranch().getTwId();
                    }
                    if (id.equals(fromProjectId)) {
                        // The loop breaks right after the removal, so iteration does not go on
                        // over the changed list. Removing the record also keeps it from matching a
                        // second entry or being deleted below.
                        origInfos.remove(origInfo);
                        targetInfo = origInfo;
                        break;
                    }
                }
                // When no record matches, a new one is created. fromProjectId is resolved through
                // ProjectLookup.findTarget and linked as the source project when getProject is
                // non-null, else as the source branch.
                if (targetInfo == null) {
                    targetInfo = TWMergedRevisionInfoDAO.createTWMergedRevisionInfo();
                    targetInfo.setLastMergedRevision(lastMergedRevision);
                    targetInfo.setRevision(revision);
                    MergeSource source = ProjectLookup.findTarget(fromProjectId, false);
                    if (source.getProject() != null) {
                        targetInfo.settWProject(source.getProject());
                    } else {
                        targetInfo.setFromTwBranch(source.getBranch());
                    }
                    targetInfo.settWBranch(branch);
                    targetInfo.setType(2);
                } else {
                    // For an existing record only the revision values change, and its links stay
                    // as they are.
                    targetInfo.setLastMergedRevision(lastMergedRevision);
                    targetInfo.setRevision(revision);
                }
                TWMergedRevisionInfoDAO.save(targetInfo);
            }

            // Example: the branch has records from A and B, and the bundle lists B and C. B is
            // updated, C is created and A is deleted here.
            for (TWMergedRevisionInfo twMergedRevisionInfo : origInfos) {
                TWMergedRevisionInfoDAO.deleteAndDissociate(twMergedRevisionInfo);
            }
            } finally {
                r.dispose();
            }
        }
        // The branch is saved even for a null bundle, in which case its records are left
        // unchanged.
        TWBranchDAO.save(branch);
    }

    @Override
    public void setPurgeCount(int purgeRepositoryCount) {
        branch.setPurgeRepositoryCount(purgeRepositoryCount);
    }

    @Override
    public void refresh() {
        try {
            // Reloads the branch from the session. A PersistentException is logged rather than
            // thrown, so the caller goes on with the in-memory state.
            VPServerDesignPersistentManager.instance().getSession().refresh(branch);
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
