package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWPublishSharedModel;
import com.vp.vpserver.server.model.TWPublishSharedModelDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Rebuilds TWPublishSharedModel rows written by PublishSharedModelExporter; the "sharedTo" viewer
 * Id is resolved against the TWPublisherViewer rows imported before.
 */
public class TWPublishSharedModelImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWPublishSharedModel");
        while (iter.hasNext()) {
            XmlElement e = (XmlElement) iter.next();
            TWPublishSharedModel data = TWPublishSharedModelDAO.createTWPublishSharedModel();
            cache.putObject("TWPublishSharedModel", data, super.readInt("Id", e));
            Integer viewerId = super.readIntegerOrNull("sharedTo", e);
            if (viewerId != null) {
                data.setSharedTo((TWPublisherViewer) cache.getObject("TWPublisherViewer", viewerId));
            }
            data.setSharedAt(super.readLong("sharedAt", e));
            data.setSharedBy(super.readInt("sharedBy", e));
            data.setModelId(super.readString("modelId", e));
            data.setTwProjectId(super.readString("twProjectId", e));
            TWPublishSharedModelDAO.save(data);
        }
    }
}
