/*
 * Adapts a stored TWProject to the BaseMergeSource contract and mirrors BranchMergeSource.
 * getBranch returns null and the project serves as its own parent. Version, timestamp, deletion
 * flag, purge count and project directory map to project fields and are saved through
 * TWProjectDAO. Merge history is kept as the project's TWMergedRevisionInfo records of type 1,
 * which each point to a source branch. buildRevisionInfo reads these records into a bundle, and
 * applyMergeInfo reconciles them with a given bundle.
 */
package app.project;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWMergedRevisionInfo;
import com.vp.vpserver.server.model.TWMergedRevisionInfoDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import org.orm.PersistentException;

import core.merge.MergeInfoBundle;
import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

class ProjectMergeSource extends BaseMergeSource {

    private final TWProject project;

    public ProjectMergeSource(TWProject project) {
        this.project = project;
    }

    @Override
    public TWBranch getBranch() {
        // Always null, which lets callers such as BranchMergeSource.applyMergeInfo tell project
        // sources apart from branch sources.
        return null;
    }

    @Override
    public TWProject getProject() {
        return project;
    }

    @Override
    public int getVersion() {
        return project.getVersion();
    }

    @Override
    public TWProject getParentProject() {
        // A project is its own parent, unlike a branch source, which returns the branch's owning
        // project.
        return project;
    }

    @Override
    public String getTwId() {
        return project.getTwId();
    }

    @Override
    public long getTimestamp() {
        return project.getDateTime().getTime();
    }

    @Override
    protected String readProjectDir() {
        return project.getProjectDir();
    }

    @Override
    public MergeInfoBundle buildRevisionInfo() {
        MergeInfoBundle bundle = new MergeInfoBundle();
        XmlParser r = new XmlParser();
        // Passes the project's merged-revision records with type code 1, the code that
        // applyMergeInfo filters on and assigns.
        XmlElement el = buildMergedInfoXml(r, project.tWMergedRevisionInfo.toArray(), 1);
        bundle.load(el);
        r.dispose();
        // An empty bundle is returned as null, meaning the project has no merge history.
        if (!bundle.isEmpty()) {
            return bundle;
        }
        return null;
    }

    @Override
    public boolean isDeleted() {
        return project.getDeleted();
    }

    @Override
    public int getPurgeCount() {
        return project.getPurgeRepositoryCount();
    }

    @Override
    public void save() throws PersistentException {
        TWProjectDAO.save(project);
    }

    @Override
    public void setTimestamp(long timeMillis) {
        // Stores the time as java.sql.Timestamp, a Date subclass, while the branch side uses a
        // plain Date.
        project.setDateTime(new Timestamp(timeMillis));
    }

    @Override
    public void setVersion(int version) {
        project.setVersion(version);
    }

    @Override
    public void applyMergeInfo(MergeInfoBundle bundle) throws PersistentException {
        // Only type-1 records can be matched. The ones left unmatched after the bundle loop are
        // deleted.
        TWMergedRevisionInfo[] allInfos = project.tWMergedRevisionInfo.toArray();
        ArrayList<TWMergedRevisionInfo> origInfos = new ArrayList<TWMergedRevisionInfo>();
        for (TWMergedRevisionInfo origInfo : allInfos) {
            if (origInfo.getType() == 1) {
                origInfos.add(origInfo);
            }
        }

        MergeInfoBundle mergedInfo = bundle;
        if (mergedInfo != null) {
            XmlParser r = new XmlParser();
            try {
            XmlElement tmp = r.getRoot().addChild("tmp");
            // Reads the bundle back as XML so that each MergedRevisionInfo element can be handled
            // by its attributes.
            mergedInfo.writeTo(tmp, false);
            XmlElement merInfoPath = tmp.getChild("MergedRevisionInfos", 0);
            for (Iterator it = merInfoPath.getChildren("MergedRevisionInfo"); it.hasNext();) {
                XmlElement mergedRevisionInfo = (XmlElement) it.next();
                String fromProjectId = mergedRevisionInfo.getAttribute("fromProjectId");
                String revision = mergedRevisionInfo.getAttribute("revision");
                int lastMergedRevision = 0;
                // The value stays 0 when the attribute is absent.
                if (mergedRevisionInfo.hasAttribute("lastMergedRevision"))
                    lastMergedRevision = mergedRevisionInfo.getIntAttribute("lastMergedRevision");

                TWMergedRevisionInfo targetInfo = null;
                for (TWMergedRevisionInfo origInfo : origInfos) {
                    // Matches only by the twId of the record's source branch, because the records
                    // built below get their source through settWBranch.
                    if (origInfo.gettWBranch().getTwId().equals(fromProjectId)) {
                        // The loop breaks right after the removal, so the list is not iterated
                        // further. A removed record cannot match again or be deleted below.
                        origInfos.remove(origInfo);
                        targetInfo = origInfo;
                        break;
                    }
                }
                if (targetInfo == null) {
                    targetInfo = TWMergedRevisionInfoDAO.createTWMergedRevisionInfo();
                    targetInfo.setLastMergedRevision(lastMergedRevision);
                    targetInfo.setRevision(revision);
                    targetInfo.settWProject(project);
                    // The new record links this project and the branch loaded by fromProjectId as
                    // its twId.
                    targetInfo.settWBranch(TWBranchDAO.loadByTwId(fromProjectId));
                    targetInfo.setType(1);
                } else {
                    // An existing record keeps its links, and only its revision values are
                    // updated.
                    targetInfo.setLastMergedRevision(lastMergedRevision);
                    targetInfo.setRevision(revision);
                }
                TWMergedRevisionInfoDAO.save(targetInfo);
            }

            // Example: with records from branches X and Y and a bundle listing only Y, the record
            // for X is deleted here.
            for (TWMergedRevisionInfo twMergedRevisionInfo : origInfos) {
                TWMergedRevisionInfoDAO.deleteAndDissociate(twMergedRevisionInfo);
            }
            } finally {
                r.dispose();
            }
        }
        // The project is saved even when the bundle is null, and no record changes in that case.
        TWProjectDAO.save(project);
    }

    @Override
    public void setPurgeCount(int purgeRepositoryCount) {
        project.setPurgeRepositoryCount(purgeRepositoryCount);
    }

    @Override
    public void refresh() {
        try {
            // Reloads the project from the session. A failure is only logged, so the in-memory
            // state is kept.
            VPServerDesignPersistentManager.instance().getSession().refresh(project);
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
