/*
 * Exports every TWPublishDiagram row the criteria query lists as a child element of the given XML
 * element, one value per call to the inherited XmlModelWriter helpers. References to other rows
 * are flattened to integer Ids: project, branch and each layer. A reader can rebuild those
 * references only from rows it has already read and cached under the same Ids.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import java.util.Iterator;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

/**
 * Writes each TWPublishDiagram under "TWPublishDiagram"; project and branch are written as their
 * Ids and the layers as a "TWPublishDiagramLayer" relationship of layer Ids.
 */
public class TWPublishDiagramExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        // A criteria object with no restrictions added lists every diagram, in the order the query
        // returns them.
        List<TWPublishDiagram> list = new TWPublishDiagramCriteria().list();
        for (TWPublishDiagram data : list) {
            XmlElement e = xmlElement.addChild("TWPublishDiagram");
            super.writeInt(e, "Id", data.getId());
            super.writeString(e, "name", data.getName());
            super.writeString(e, "documentation", data.getDocumentation());
            super.writeString(e, "type", data.getType());
            super.writeString(e, "vpId", data.getVpId());
            super.writeBoolean(e, "thumbnailOutdated", data.getThumbnailOutdated());
            // The OrNull writers take the boxed fields, which may hold null; how a null is written
            // is left to XmlModelWriter.
            super.writeLongOrNull(e, "thumbnailUpdatePriority", data.getThumbnailUpdatePriority());
            super.writeTimestamp(e, "lastModifiedAt", data.getLastModifiedAt());
            super.writeInt(e, "diagramId", data.getDiagramId());
            super.writeIntegerOrNull(e, "thumbnailWidth", data.getThumbnailWidth());
            super.writeIntegerOrNull(e, "thumbnailHeight", data.getThumbnailHeight());
            super.writeBoolean(e, "thumbnailNeed", data.getThumbnailNeed());
            super.writeString(e, "lastModifiedByUserName", data.getLastModifiedByUserName());
            super.writeString(e, "vpWireframeStateId", data.getVpWireframeStateId());
            super.writeShort(e, "shareLayerOption", data.getShareLayerOption());
            super.writeBoolean(e, "watermark", data.getWatermark());
            // Project and branch are optional; when one is null its element is left out, so a
            // reader has to treat a missing "project" or "branch" as no reference.
            if (data.getProject() != null) {
                super.writeInt(e, "project", data.getProject().getId());
            }
            if (data.getBranch() != null) {
                super.writeInt(e, "branch", data.getBranch().getId());
            }
            // The relationship element is added only when there is at least one layer, so a
            // diagram without layers has no "TWPublishDiagramLayer" child at all.
            if (!data.layers.isEmpty()) {
                XmlElement rel = super.addRelationship(e, "TWPublishDiagramLayer");
                // The layer collection gives a raw Iterator, so each item is cast; only the
                // layer's Id is written, and TWPublishDiagramLayerExporter writes the layer rows
                // themselves.
                for (Iterator it = data.layers.getIterator(); it.hasNext();) {
                    super.writeEntry(rel, ((TWPublishDiagramLayer) it.next()).getId());
                }
            }
        }
    }
}
