/*
 * Recreates TWBranch rows from "TWBranch" elements. Each new row is cached under "TWBranch" and
 * its exported Id before its fields are set; that is the key TWFileInfoImporter looks up for its
 * "tWBranch" references. The project link is resolved from the cache key "TWProject", so projects
 * must be cached before this runs.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import java.util.Date;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TWBranchImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWBranch");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            TWBranch data = TWBranchDAO.createTWBranch();

            int id = super.readInt("Id", eachXmlElement);
            cache.putObject("TWBranch", data, id);

            data.setTwId(super.readString("TwId", eachXmlElement));

            Integer tWProjectId = super.readInt("tWProject", eachXmlElement);
            // Only a non-null id leads to a lookup, and the object found is whatever was cached
            // under "TWProject" with that exported id.
            if (tWProjectId != null) {
                com.vp.vpserver.server.model.TWProject tWProject = (com.vp.vpserver.server.model.TWProject) cache.getObject("TWProject", tWProjectId);
                data.settWProject(tWProject);
            }

            data.setBranchName(super.readString("BranchName", eachXmlElement));
            data.setBranchType(super.readInt("BranchType", eachXmlElement));
            data.setCopyFromPath(super.readString("CopyFromPath", eachXmlElement));
            data.setCopyFromRevision(super.readInt("CopyFromRevision", eachXmlElement));
            data.setProjectDir(super.readString("ProjectDir", eachXmlElement));
            // new Date(long) takes milliseconds since 1970-01-01 UTC, so for example 86400000
            // becomes one day after the epoch.
            long dateTime = super.readLong("DateTime", eachXmlElement);
            data.setDateTime(new Date(dateTime));
            data.setVersion(super.readInt("Version", eachXmlElement));
            data.setDelete(super.readBoolean("Delete", eachXmlElement));
            data.setPurgeRepositoryCount(super.readInt("PurgeRepositoryCount", eachXmlElement));
            data.setPublisher(super.readBoolean("Publisher", eachXmlElement));
            data.setProjectDiskUsage(super.readLong("projectDiskUsage", eachXmlElement));
            data.setFileDiskUsage(super.readLong("fileDiskUsage", eachXmlElement));
            data.setSelritiaDiskUsage(super.readLong("selritiaDiskUsage", eachXmlElement));
            // The two OrNull readers mirror the exporter's OrNull writers for these nullable
            // fields.
            data.setDiskUsageOutDatedSinceRevision(super.readIntegerOrNull("diskUsageOutDatedSinceRevision", eachXmlElement));
            data.setKeyDiagramTwId(super.readString("keyDiagramTwId", eachXmlElement));
            data.setKeyDiagramOutdatedPriority(super.readLongOrNull("keyDiagramOutdatedPriority", eachXmlElement));
            data.setPublisherBulkShare(super.readBoolean("PublisherBulkShare", eachXmlElement));

            // Saved per element; the Id is only a cache key and is never set on the row.
            TWBranchDAO.save(data);
        }
    }
}
