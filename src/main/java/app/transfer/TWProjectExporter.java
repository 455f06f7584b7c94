/*
 * Writes each project row the criteria returns as a "TWProject" child element, with one attribute
 * per column and the folder link reduced to the folder's Id. writeModel walks the list and hands
 * each new element to writeTWProject, which fills it. TWProject2 reads the same attribute names
 * and types back, so the two must change together.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectFolder;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Writes each TWProject under "TWProject"; its Id is the "tWProject" reference that the branch,
 * file and revision exports point to. The folder is written as the folder's Id.
 */
public class TWProjectExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        // The list is loaded whole before any element is written; an empty list leaves the parent
        // element with no TWProject children.
        List<TWProject> list = new TWProjectCriteria().list();
        for (TWProject data : list) {
            writeTWProject(xmlElement.addChild("TWProject"), data);
        }
    }

    /**
     * Writes one project's columns onto an element the caller supplies; writeModel passes each
     * freshly added "TWProject" child, one call per row.
     */
    protected void writeTWProject(XmlElement e, TWProject data) {
        // TWProject2 registers the rebuilt row under this Id, and other elements' references, such
        // as a publish diagram's "project", are matched against it.
        super.writeInt(e, "Id", data.getId());
        super.writeString(e, "TwId", data.getTwId());
        super.writeString(e, "Name", data.getName());
        super.writeString(e, "Description", data.getDescription());
        super.writeString(e, "ProjectDir", data.getProjectDir());
        super.writeInt(e, "Version", data.getVersion());
        super.writeBoolean(e, "Active", data.getActive());
        // TWProject2 reads this attribute back with readLongOrNull and rebuilds a Timestamp from
        // it, so the written form has to be a long or absent.
        super.writeTimestamp(e, "DateTime", data.getDateTime());
        super.writeInt(e, "PurgeRepositoryCount", data.getPurgeRepositoryCount());
        super.writeBoolean(e, "Deleted", data.getDeleted());
        super.writeBoolean(e, "Publisher", data.getPublisher());
        super.writeLong(e, "projectDiskUsage", data.getProjectDiskUsage());
        super.writeLong(e, "fileDiskUsage", data.getFileDiskUsage());
        super.writeLong(e, "selritiaDiskUsage", data.getSelritiaDiskUsage());
        // Among the plain columns, only diskUsageOutDatedSinceRevision, keyDiagramOutdatedPriority
        // and extendSubscription use the OrNull writers, and the reader uses the matching nullable
        // readers for exactly these.
        super.writeIntegerOrNull(e, "diskUsageOutDatedSinceRevision", data.getDiskUsageOutDatedSinceRevision());
        super.writeString(e, "keyDiagramTwId", data.getKeyDiagramTwId());
        super.writeLongOrNull(e, "keyDiagramOutdatedPriority", data.getKeyDiagramOutdatedPriority());
        super.writeBoolean(e, "ixrevan", data.getIxrevan());
        super.writeLong(e, "ixrevanDiskUsage", data.getIxrevanDiskUsage());
        super.writeInt(e, "projectId", data.getProjectId());
        super.writeString(e, "displayName", data.getDisplayName());
        super.writeBoolean(e, "PublisherBulkShare", data.getPublisherBulkShare());
        super.writeBoolean(e, "ueXceler", data.getUeXceler());
        super.writeLong(e, "ueXcelerDiskUsage", data.getUeXcelerDiskUsage());
        super.writeString(e, "ueXcelerVpId", data.getUeXcelerVpId());
        super.writeLong(e, "lastUserStoryUserIdValue", data.getLastUserStoryUserIdValue());
        super.writeLong(e, "uexcelerModifiedAt", data.getUexcelerModifiedAt());
        super.writeBoolean(e, "uxUseCaseStatement", data.getUxUseCaseStatement());
        super.writeLong(e, "lastTermDeletedAt", data.getLastTermDeletedAt());
        super.writeInt(e, "maxRisk", data.getMaxRisk());
        super.writeInt(e, "maxEffort", data.getMaxEffort());
        super.writeInt(e, "sprintDuration", data.getSprintDuration());
        super.writeBoolean(e, "scrum", data.getScrum());
        // status, affinityPointCalMode and userStoryMapStructure are shorts and are read back with
        // readShort.
        super.writeShort(e, "status", data.getStatus());
        super.writeString(e, "affinityColTitle", data.getAffinityColTitle());
        super.writeString(e, "affinityRowTitle", data.getAffinityRowTitle());
        super.writeShort(e, "affinityPointCalMode", data.getAffinityPointCalMode());
        super.writeShort(e, "userStoryMapStructure", data.getUserStoryMapStructure());
        super.writeBooleanOrNull(e, "extendSubscription", data.getExtendSubscription());
        super.writeBoolean(e, "sprintDurationSkipHoliday", data.getSprintDurationSkipHoliday());
        super.writeInt(e, "modifyReferenceProjectRevision", data.getModifyReferenceProjectRevision());
        super.writeInt(e, "modifyProcessRevision", data.getModifyProcessRevision());
        super.writeLong(e, "formsDiskUsage", data.getFormsDiskUsage());
        super.writeBoolean(e, "query", data.getQuery());
        // With no folder, the attribute is omitted, which TWProject2 reads as null and so leaves
        // the folder unset.
        TWProjectFolder folder = data.getProjectFolder();
        if (folder != null) {
            super.writeInt(e, "projectFolder", folder.getId());
        }
    }
}
