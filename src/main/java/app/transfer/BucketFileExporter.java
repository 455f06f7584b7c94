/*
 * Exports each TmBucketFile record from an unrestricted criteria query as a TmBucketFile child of
 * the root element, and writeBucketFile copies the record's attributes into it through the
 * inherited write helpers.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TmBucketFile;
import com.vp.vpserver.server.model.TmBucketFileCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class BucketFileExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TmBucketFileCriteria c = new TmBucketFileCriteria();
        for (TmBucketFile bucketFile : (List<TmBucketFile>) c.list()) {
            writeBucketFile(root.addChild("TmBucketFile"), bucketFile);
        }
    }

    protected void writeBucketFile(XmlElement e, TmBucketFile bucketFile) {
        super.writeInt(e, "Id", bucketFile.getId());
        super.writeString(e, "name", bucketFile.getName());
        super.writeLong(e, "createDate", bucketFile.getCreateDate());
        super.writeLong(e, "size", bucketFile.getSize());
        super.writeString(e, "filePath", bucketFile.getFilePath());
        // The owning user is held on the record as a plain id value and is written directly with
        // writeInt, not looked up through a relation.
        super.writeInt(e, "userInfoId", bucketFile.getUserInfoId());
    }
}
