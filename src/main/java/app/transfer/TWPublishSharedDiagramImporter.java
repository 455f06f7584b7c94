package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Rebuilds TWPublishSharedDiagram rows written by TWPublishSharedDiagramExporter;
 * TWPublishDiagram and TWPublisherViewer must already be cached.
 */
public class TWPublishSharedDiagramImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWPublishSharedDiagram");
        while (iter.hasNext()) {
            XmlElement e = (XmlElement) iter.next();
            TWPublishSharedDiagram data = TWPublishSharedDiagramDAO.createTWPublishSharedDiagram();
            cache.putObject("TWPublishSharedDiagram", data, super.readInt("Id", e));
            data.setSharedAt(super.readLong("sharedAt", e));
            data.setSharedBy(super.readInt("sharedBy", e));
            data.setWidth(super.readIntegerOrNull("width", e));
            data.setHeight(super.readIntegerOrNull("height", e));
            data.setPostedCount(super.readInt("postedCount", e));
            data.setLastVisitedAt(super.readLongOrNull("lastVisitedAt", e));
            Integer diagramId = super.readIntegerOrNull("publishDiagram", e);
            if (diagramId != null) {
                data.setPublishDiagram((TWPublishDiagram) cache.getObject("TWPublishDiagram", diagramId));
            }
            Integer viewerId = super.readIntegerOrNull("sharedTo", e);
            if (viewerId != null) {
                data.setSharedTo((TWPublisherViewer) cache.getObject("TWPublisherViewer", viewerId));
            }
            TWPublishSharedDiagramDAO.save(data);
        }
    }
}
