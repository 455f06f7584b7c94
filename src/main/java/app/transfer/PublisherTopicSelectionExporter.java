/*
 * Exports every TWPublisherTopicSelection row to XML as a TWPublisherTopicSelection child holding
 * its id and modelId; writeModel lists the rows and writeTopicSelection writes the two fields.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.TWPublisherTopicSelectionCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter for TWPublisherTopicSelection table
 */
public class PublisherTopicSelectionExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        List<TWPublisherTopicSelection> allEntities = new TWPublisherTopicSelectionCriteria().list();
        for (TWPublisherTopicSelection e : allEntities) {
            XmlElement entityElement = root.addChild("TWPublisherTopicSelection");
            writeTopicSelection(entityElement, e);
        }
    }

    protected void writeTopicSelection(XmlElement entityElement, TWPublisherTopicSelection e) {
        // The key element is spelled "id" in lower case here, and PublisherTopicSelectionImporter
        // reads that exact name.
        super.writeInt(entityElement, "id", e.getId());
        super.writeString(entityElement, "modelId", e.getModelId());
    }
}
