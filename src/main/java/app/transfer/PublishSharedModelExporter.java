/*
 * Dumps every TWPublishSharedModel row into XML: writeModel loads all rows through the criteria
 * query and, for each one, adds a TWPublishSharedModel child under the root and hands it to
 * writeSharedModel, which writes the row's own fields and the id of its viewer.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWPublishSharedModel;
import com.vp.vpserver.server.model.TWPublishSharedModelCriteria;
import com.vp.vpserver.server.model.TWPublisherViewer;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter for TWPublishSharedModel table
 */
public class PublishSharedModelExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        List<TWPublishSharedModel> allEntities = new TWPublishSharedModelCriteria().list();
        for (TWPublishSharedModel e : allEntities) {
            XmlElement entityElement = root.addChild("TWPublishSharedModel");
            writeSharedModel(entityElement, e);
        }
    }

    /**
     * Scalar fields go under fixed element names, while the viewer is stored as its ID only and
     * left out when null, so a reader of this XML has to accept a row with no sharedTo element.
     */
    protected void writeSharedModel(XmlElement element, TWPublishSharedModel model) {
        super.writeInt(element, "Id", model.getId());

        // Export composite "sharedTo" attribute
        final TWPublisherViewer sharedTo = model.getSharedTo();
        if(sharedTo != null) {
            super.writeInt(element, "sharedTo", sharedTo.getID());
        }

        super.writeLong(element, "sharedAt", model.getSharedAt());
        super.writeInt(element, "sharedBy", model.getSharedBy());
        super.writeString(element, "modelId", model.getModelId());
        super.writeString(element, "twProjectId", model.getTwProjectId());
    }
}
