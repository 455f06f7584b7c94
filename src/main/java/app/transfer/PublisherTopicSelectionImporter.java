/*
 * Recreates TWPublisherTopicSelection rows from the XML written by
 * PublisherTopicSelectionExporter, caching each new entity under its exported id, setting its
 * modelId and then saving it.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.TWPublisherTopicSelectionDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Importer for TWPublisherTopicSelection table
 */
public class PublisherTopicSelectionImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {
        Iterator entities = root.getChildren("TWPublisherTopicSelection");
        while (entities.hasNext()) {
            XmlElement entityElement = (XmlElement) entities.next();
            TWPublisherTopicSelection e = TWPublisherTopicSelectionDAO.createTWPublisherTopicSelection();
            final int id = super.readInt("id", entityElement);
            // PublisherTopicImporter looks selections up under this same
            // "TWPublisherTopicSelection" key, so this parse has to run first for topics to get
            // their selections.
            cache.putObject("TWPublisherTopicSelection", e, id);
            e.setModelId(super.readString("modelId", entityElement));
            TWPublisherTopicSelectionDAO.save(e);
        }
    }
}
