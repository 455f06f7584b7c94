package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectFolder;
import java.sql.Timestamp;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Rebuilds TWProject rows written by TWProjectExporter and registers them under "TWProject";
 * TWProjectFolder must already be cached.
 */
public class TWProjectImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWProject");
        while (iter.hasNext()) {
            XmlElement e = (XmlElement) iter.next();
            TWProject data = TWProjectDAO.createTWProject();
            cache.putObject("TWProject", data, super.readInt("Id", e));

            data.setTwId(super.readString("TwId", e));
            data.setName(super.readString("Name", e));
            data.setDescription(super.readString("Description", e));
            data.setProjectDir(super.readString("ProjectDir", e));
            data.setVersion(super.readInt("Version", e));
            data.setActive(super.readBoolean("Active", e));
            Long dateTime = super.readLongOrNull("DateTime", e);
            data.setDateTime(dateTime == null ? null : new Timestamp(dateTime));
            data.setPurgeRepositoryCount(super.readInt("PurgeRepositoryCount", e));
            data.setDeleted(super.readBoolean("Deleted", e));
            data.setPublisher(super.readBoolean("Publisher", e));
            data.setProjectDiskUsage(super.readLong("projectDiskUsage", e));
            data.setFileDiskUsage(super.readLong("fileDiskUsage", e));
            data.setSelritiaDiskUsage(super.readLong("selritiaDiskUsage", e));
            data.setDiskUsageOutDatedSinceRevision(super.readIntegerOrNull("diskUsageOutDatedSinceRevision", e));
            data.setKeyDiagramTwId(super.readString("keyDiagramTwId", e));
            data.setKeyDiagramOutdatedPriority(super.readLongOrNull("keyDiagramOutdatedPriority", e));
            data.setIxrevan(super.readBoolean("ixrevan", e));
            data.setIxrevanDiskUsage(super.readLong("ixrevanDiskUsage", e));
            data.setProjectId(super.readInt("projectId", e));
            data.setDisplayName(super.readString("displayName", e));
            data.setPublisherBulkShare(super.readBoolean("PublisherBulkShare", e));
            data.setUeXceler(super.readBoolean("ueXceler", e));
            data.setUeXcelerDiskUsage(super.readLong("ueXcelerDiskUsage", e));
            data.setUeXcelerVpId(super.readString("ueXcelerVpId", e));
            data.setLastUserStoryUserIdValue(super.readLong("lastUserStoryUserIdValue", e));
            data.setUexcelerModifiedAt(super.readLong("uexcelerModifiedAt", e));
            data.setUxUseCaseStatement(super.readBoolean("uxUseCaseStatement", e));
            data.setLastTermDeletedAt(super.readLong("lastTermDeletedAt", e));
            data.setMaxRisk(super.readInt("maxRisk", e));
            data.setMaxEffort(super.readInt("maxEffort", e));
            data.setSprintDuration(super.readInt("sprintDuration", e));
            data.setScrum(super.readBoolean("scrum", e));
            data.setStatus(super.readShort("status", e));
            data.setAffinityColTitle(super.readString("affinityColTitle", e));
            data.setAffinityRowTitle(super.readString("affinityRowTitle", e));
            data.setAffinityPointCalMode(super.readShort("affinityPointCalMode", e));
            data.setUserStoryMapStructure(super.readShort("userStoryMapStructure", e));
            data.setExtendSubscription(super.readBooleanOrNull("extendSubscription", e));
            data.setSprintDurationSkipHoliday(super.readBoolean("sprintDurationSkipHoliday", e));
            data.setModifyReferenceProjectRevision(super.readInt("modifyReferenceProjectRevision", e));
            data.setModifyProcessRevision(super.readInt("modifyProcessRevision", e));
            data.setFormsDiskUsage(super.readLong("formsDiskUsage", e));
            data.setQuery(super.readBoolean("query", e));
            Integer folderId = super.readIntegerOrNull("projectFolder", e);
            if (folderId != null) {
                data.setProjectFolder((TWProjectFolder) cache.getObject("TWProjectFolder", folderId));
            }
            TWProjectDAO.save(data);
        }
    }
}
