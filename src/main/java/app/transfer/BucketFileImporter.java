/*
 * Recreates TmBucketFile objects from the TmBucketFile children of an XML element. Each one is
 * registered in the shared cache under its exported Id, has its name, dates, size, path and user
 * id copied, and is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TmBucketFile;
import com.vp.vpserver.server.model.TmBucketFileDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class BucketFileImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TmBucketFile");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TmBucketFile bucketFile = TmBucketFileDAO.createTmBucketFile();
            int twId = super.readInt("Id", e);
            // The object is cached before its fields are set; the cache holds this same instance,
            // which is then filled and saved.
            cache.putObject("TmBucketFile", bucketFile, twId);

            bucketFile.setName(super.readString("name", e));
            bucketFile.setCreateDate(super.readLong("createDate", e));
            bucketFile.setSize(super.readLong("size", e));
            bucketFile.setFilePath(super.readString("filePath", e));
            // Copied directly as a number; unlike object references elsewhere in these importers,
            // it is not resolved through the cache.
            bucketFile.setUserInfoId(super.readInt("userInfoId", e));

            TmBucketFileDAO.save(bucketFile);
        }
    }
}
