/*
 * Lists every TWPublishDiagramLayer row and writes its Id and layerId as a child element;
 * TWPublishDiagramLayer2 reads the same two names back.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import com.vp.vpserver.server.model.TWPublishDiagramLayerCriteria;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Writes each TWPublishDiagramLayer under "TWPublishDiagramLayer"; the diagram export lists the
 * layers it holds by this Id.
 */
public class TWPublishDiagramLayerExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        List<TWPublishDiagramLayer> list = new TWPublishDiagramLayerCriteria().list();
        for (TWPublishDiagramLayer data : list) {
            XmlElement e = xmlElement.addChild("TWPublishDiagramLayer");
            // This Id is the key TWPublishDiagramLayer2 caches the rebuilt layer under.
            super.writeInt(e, "Id", data.getId());
            super.writeString(e, "layerId", data.getLayerId());
        }
    }
}
