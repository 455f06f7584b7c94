/*
 * Lists every TWPublishSharedDiagram row and writes each as a child element: scalar fields first,
 * then the Ids of its diagram and viewer when they are set. TWPublishSharedDiagram2 reads the same
 * element names back.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Writes each TWPublishSharedDiagram under "TWPublishSharedDiagram"; the diagram and the viewer it
 * is shared to are written as their Ids.
 */
public class TWPublishSharedDiagramExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        List<TWPublishSharedDiagram> list = new TWPublishSharedDiagramCriteria().list();
        for (TWPublishSharedDiagram data : list) {
            XmlElement e = xmlElement.addChild("TWPublishSharedDiagram");
            super.writeInt(e, "Id", data.getId());
            super.writeLong(e, "sharedAt", data.getSharedAt());
            super.writeInt(e, "sharedBy", data.getSharedBy());
            // The OrNull writers take the boxed width, height and lastVisitedAt, which may be
            // null.
            super.writeIntegerOrNull(e, "width", data.getWidth());
            super.writeIntegerOrNull(e, "height", data.getHeight());
            super.writeInt(e, "postedCount", data.getPostedCount());
            super.writeLongOrNull(e, "lastVisitedAt", data.getLastVisitedAt());
            // Each reference is written only when set, and the reader checks for its absence
            // before resolving it.
            if (data.getPublishDiagram() != null) {
                super.writeInt(e, "publishDiagram", data.getPublishDiagram().getId());
            }
            if (data.getSharedTo() != null) {
                // The viewer's key comes from getID(), whereas the diagram's comes from getId();
                // either way it is the value the reader looks up in the cache.
                super.writeInt(e, "sharedTo", data.getSharedTo().getID());
            }
        }
    }
}
