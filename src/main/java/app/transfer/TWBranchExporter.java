/*
 * Exports every TWBranch as a "TWBranch" element. Each element carries its int Id, its string
 * TwId, the id of its owning TWProject under "tWProject" when one is set, and the remaining branch
 * settings and disk-usage counters. The date goes through writeDate and the nullable counters
 * through the OrNull writers. TWBranchImporter reads the same names back with matching types.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TWBranchExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        TWBranchCriteria criteria = new TWBranchCriteria();
        List<TWBranch> list = criteria.list();
        for (TWBranch data : list) {
            writeTWBranch(xmlElement.addChild("TWBranch"), data);
        }
    }

    protected void writeTWBranch(XmlElement eachXmlElement, TWBranch data) {
        int id = data.getId();
        super.writeInt(eachXmlElement, "Id", id);

        super.writeString(eachXmlElement, "TwId", data.getTwId());

        // The getter is spelled gettWProject. Only the project's id is written, so the importer
        // must find that project in its cache to relink it.
        TWProject tWProject = data.gettWProject();
        if (tWProject != null) {
            int tWProjectId = tWProject.getId();
            super.writeInt(eachXmlElement, "tWProject", tWProjectId);
        }

        super.writeString(eachXmlElement, "BranchName", data.getBranchName());
        super.writeInt(eachXmlElement, "BranchType", data.getBranchType());
        super.writeString(eachXmlElement, "CopyFromPath", data.getCopyFromPath());
        super.writeInt(eachXmlElement, "CopyFromRevision", data.getCopyFromRevision());
        super.writeString(eachXmlElement, "ProjectDir", data.getProjectDir());
        // TWBranchImporter reads this element with readLong and wraps it in new Date, so whatever
        // writeDate emits has to be readable as a long.
        super.writeDate(eachXmlElement, "DateTime", data.getDateTime());
        super.writeInt(eachXmlElement, "Version", data.getVersion());
        super.writeBoolean(eachXmlElement, "Delete", data.getDelete());
        super.writeInt(eachXmlElement, "PurgeRepositoryCount", data.getPurgeRepositoryCount());
        super.writeBoolean(eachXmlElement, "Publisher", data.getPublisher());
        super.writeLong(eachXmlElement, "projectDiskUsage", data.getProjectDiskUsage());
        super.writeLong(eachXmlElement, "fileDiskUsage", data.getFileDiskUsage());
        super.writeLong(eachXmlElement, "selritiaDiskUsage", data.getSelritiaDiskUsage());
        // diskUsageOutDatedSinceRevision and keyDiagramOutdatedPriority may be null and go through
        // the OrNull writers, while the three disk-usage longs above are written as plain longs.
        super.writeIntegerOrNull(eachXmlElement, "diskUsageOutDatedSinceRevision", data.getDiskUsageOutDatedSinceRevision());
        super.writeString(eachXmlElement, "keyDiagramTwId", data.getKeyDiagramTwId());
        super.writeLongOrNull(eachXmlElement, "keyDiagramOutdatedPriority", data.getKeyDiagramOutdatedPriority());
        super.writeBoolean(eachXmlElement, "PublisherBulkShare", data.getPublisherBulkShare());
    }
}
