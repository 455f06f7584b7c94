package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import com.vp.vpserver.server.model.TWPublishDiagramLayerDAO;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Rebuilds TWPublishDiagramLayer rows and registers them under "TWPublishDiagramLayer", so the
 * diagram import can link its layers.
 */
public class TWPublishDiagramLayerImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWPublishDiagramLayer");
        while (iter.hasNext()) {
            XmlElement e = (XmlElement) iter.next();
            TWPublishDiagramLayer data = TWPublishDiagramLayerDAO.createTWPublishDiagramLayer();
            cache.putObject("TWPublishDiagramLayer", data, super.readInt("Id", e));
            data.setLayerId(super.readString("layerId", e));
            TWPublishDiagramLayerDAO.save(data);
        }
    }
}
