package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import java.sql.Timestamp;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Rebuilds TWPublishDiagram rows written by TWPublishDiagramExporter and registers them under
 * "TWPublishDiagram"; TWProject, TWBranch and TWPublishDiagramLayer must already be cached.
 */
public class TWPublishDiagramImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWPublishDiagram");
        while (iter.hasNext()) {
            XmlElement e = (XmlElement) iter.next();
            TWPublishDiagram data = TWPublishDiagramDAO.createTWPublishDiagram();
            cache.putObject("TWPublishDiagram", data, super.readInt("Id", e));

            data.setName(super.readString("name", e));
            data.setDocumentation(super.readString("documentation", e));
            data.setType(super.readString("type", e));
            data.setVpId(super.readString("vpId", e));
            data.setThumbnailOutdated(super.readBoolean("thumbnailOutdated", e));
            data.setThumbnailUpdatePriority(super.readLongOrNull("thumbnailUpdatePriority", e));
            Long lastModifiedAt = super.readLongOrNull("lastModifiedAt", e);
            data.setLastModifiedAt(lastModifiedAt == null ? null : new Timestamp(lastModifiedAt));
            data.setDiagramId(super.readInt("diagramId", e));
            data.setThumbnailWidth(super.readIntegerOrNull("thumbnailWidth", e));
            data.setThumbnailHeight(super.readIntegerOrNull("thumbnailHeight", e));
            data.setThumbnailNeed(super.readBoolean("thumbnailNeed", e));
            data.setLastModifiedByUserName(super.readString("lastModifiedByUserName", e));
            data.setVpWireframeStateId(super.readString("vpWireframeStateId", e));
            data.setShareLayerOption(super.readShort("shareLayerOption", e));
            data.setWatermark(super.readBoolean("watermark", e));
            Integer projectId = super.readIntegerOrNull("project", e);
            if (projectId != null) {
                data.setProject((TWProject) cache.getObject("TWProject", projectId));
            }
            Integer branchId = super.readIntegerOrNull("branch", e);
            if (branchId != null) {
                data.setBranch((TWBranch) cache.getObject("TWBranch", branchId));
            }
            String[] layerIds = super.readEntryValues(e, "TWPublishDiagramLayer");
            if (layerIds != null) {
                for (String id : layerIds) {
                    TWPublishDiagramLayer layer = (TWPublishDiagramLayer) cache.getObject("TWPublishDiagramLayer", id);
                    if (layer != null) {
                        data.layers.add(layer);
                    }
                }
            }
            TWPublishDiagramDAO.save(data);
        }
    }
}
